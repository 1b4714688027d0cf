/*
 * Wraps the store's In-app Billing version 3 service. startSetup binds to it and checks support;
 * after that, the query, consume and purchase methods call the bound mService. Query and consume
 * run as Runnables posted to a main-looper Handler, so their listeners hear back on the main
 * thread after the call returns, not inside it. A purchase takes two steps: launchPurchaseFlow
 * records the request code and listener, and the activity must hand its result to
 * handleActivityResult, which clears that listener so each flow is answered once. dispose unbinds
 * and drops the service and any waiting purchase listener.
 */
package app.purchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

//ストアの In-app Billing v3 サービスとのやりとり。リスナーはメインスレッドで呼ばれる
public class IabHelper
{
    /**
     * Response codes as the billing service returns them. IabResult treats only 0 as success, and
     * handleActivityResult reports 1 for any activity result other than RESULT_OK.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    private static final String TAG = "IabHelper";
    /**
     * Passed on every service call; only the "inapp" item type is ever asked for.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener
    {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener
    {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener
    {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    /**
     * Null until setup connects, and cleared on disconnect and dispose. The query, consume and
     * purchase methods call it with no null check, so they need a finished setup first.
     */
    public IInAppBillingService mService;

    private final Context mContext;
    private final String mPublicKey;     //保持のみ（署名は検証しない）
    /**
     * Every async step and the failed-bind callback go through this handler, so listeners always
     * run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    private ServiceConnection mServiceConn;
    /**
     * Request code and listener of the single purchase flow in progress; a second launch
     * overwrites both.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;


    public IabHelper(Context context, String publicKey)
    {
        mContext = context;
        mPublicKey = publicKey;
    }

    public void enableDebugLogging(boolean enable)
    {
        mDebugLog = enable;
    }

    /**
     * Unbinds only when a connection is held, so dispose can be called twice or before startSetup.
     */
    public void dispose()
    {
        if( mServiceConn != null )
        {
            mContext.unbindService(mServiceConn);
            mServiceConn = null;
        }
        mService = null;
        mPurchaseListener = null;
    }

    //ストアのサービスに接続し、課金が使えるか確認する（binder が null なら失敗）
    public void startSetup(final OnIabSetupFinishedListener listener)
    {
        // response starts as 3, so a null binder reports BILLING_UNAVAILABLE. A RemoteException
        // from isBillingSupported reports 6, and otherwise the service's own code is passed on.
        mServiceConn = new ServiceConnection()
        {
            public void onServiceConnected(ComponentName name, IBinder binder)
            {
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                if( binder != null )
                {
                    mService = IInAppBillingService.Stub.asInterface(binder);
                    try
                    {
                        response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    }
                    catch( RemoteException e )
                    {
                        response = BILLING_RESPONSE_RESULT_ERROR;
                    }
                }
                logDebug("setup", response);
                listener.onIabSetupFinished(new IabResult(response));
            }

            public void onServiceDisconnected(ComponentName name)
            {
                // Only the service is cleared; no listener is told of the disconnect.
                mService = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // When bindService returns false, no connection callback will come. The failure is posted
        // instead, so the listener still hears code 3 later on the main thread.
        if( !mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE) )
        {
            mServiceConn = null;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
                }
            });
        }
    }

    //所持アイテムを取得する。失敗時は空の Inventory を渡す（SKU 詳細は AppPurchase が mService から直接取る）
    public void queryInventoryAsync(boolean querySkuDetails, final QueryInventoryFinishedListener listener)
    {
        // The whole query, including the blocking service calls, runs inside this Runnable on the
        // main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                int response;
                try
                {
                    response = queryPurchases(inventory);
                }
                catch( RemoteException | JSONException e )
                {
                    response = BILLING_RESPONSE_RESULT_ERROR;
                }
                logDebug("query inventory", response);
                // On any failure the listener gets a fresh empty Inventory, never a partly filled
                // one, so getPurchase can be called on it safely in either case.
                listener.onQueryInventoryFinished(new IabResult(response),
                        response == BILLING_RESPONSE_RESULT_OK ? inventory : new Inventory());
            }
        });
    }

    /**
     * Pages through getPurchases until no continuation token comes back. Example: a first page
     * with two items and token "t", then a second with one item and no token, leaves three entries
     * and returns 0. A non-OK code on any page is returned at once. Entries are keyed by SKU, so a
     * later purchase of the same SKU replaces an earlier one. Signature i is paired with data i.
     */
    private int queryPurchases(Inventory inventory) throws RemoteException, JSONException
    {
        String continuationToken = null;
        do
        {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
            int response = owned.getInt("RESPONSE_CODE");
            if( response != BILLING_RESPONSE_RESULT_OK )
                return response;

            ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            for( int i = 0; i < dataList.size(); i++ )
            {
                Purchase purchase = new Purchase(dataList.get(i), signatureList.get(i));
                inventory.mPurchases.put(purchase.getSku(), purchase);
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while( continuationToken != null );
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Consumes one purchase on the main thread and reports the result with the same Purchase
     * object.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
    {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, consume(purchase));
            }
        });
    }

    /**
     * Consumes in list order, and a failure does not stop later items. results lines up index by
     * index with purchases; an empty list gives the listener two empty lists.
     */
    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener)
    {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<IabResult> results = new ArrayList<IabResult>();
                for( Purchase purchase : purchases )
                {
                    results.add(consume(purchase));
                }
                listener.onConsumeMultiFinished(purchases, results);
            }
        });
    }

    /**
     * Consumes by the purchase token; a RemoteException becomes code 6 instead of propagating.
     */
    private IabResult consume(Purchase purchase)
    {
        int response;
        try
        {
            response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.mToken);
        }
        catch( RemoteException e )
        {
            response = BILLING_RESPONSE_RESULT_ERROR;
        }
        logDebug("consume " + purchase.getSku(), response);
        return new IabResult(response);
    }

    //ストアの購入画面を開く。結果は handleActivityResult で受け取る
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
    {
        try
        {
            Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = buy.getInt("RESPONSE_CODE");
            // A non-OK buy-intent code reaches the listener synchronously, inside this call, with
            // a null purchase, and no flow is recorded.
            if( response != BILLING_RESPONSE_RESULT_OK )
            {
                logDebug("buy intent", response);
                listener.onIabPurchaseFinished(new IabResult(response), null);
                return;
            }
            PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
            // Recorded before the intent sender starts, so handleActivityResult can match the
            // result that comes back.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        }
        catch( RemoteException | IntentSender.SendIntentException e )
        {
            // Cleared so that a later activity result with this request code is not taken as this
            // flow's answer.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR), null);
        }
    }

    //購入画面の結果。購入フローの requestCode でなければ false
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Also returns false when no flow is waiting, which lets the caller pass the result
        // elsewhere.
        if( requestCode != mRequestCode || mPurchaseListener == null )
            return false;

        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the listener runs, so a repeated result returns false. A new flow
        // launched from inside the listener is also not wiped out.
        mPurchaseListener = null;
        // Example: RESULT_OK with no RESPONSE_CODE extra counts as 0; RESULT_CANCELED or any other
        // result code becomes 1 with a null purchase.
        int response = resultCode == Activity.RESULT_OK
                ? data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK)
                : BILLING_RESPONSE_RESULT_USER_CANCELED;
        Purchase purchase = null;
        if( response == BILLING_RESPONSE_RESULT_OK )
        {
            try
            {
                // Purchase data that fails to parse turns the success into code 6 with a null
                // purchase.
                purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
            }
            catch( JSONException e )
            {
                response = BILLING_RESPONSE_RESULT_ERROR;
            }
        }
        logDebug("purchase", response);
        listener.onIabPurchaseFinished(new IabResult(response), purchase);
        return true;
    }

    private void logDebug(String what, int response)
    {
        // Logs only after enableDebugLogging(true); logging is off by default.
        if( mDebugLog )
            Log.d(TAG, what + ": response " + response);
    }
}
