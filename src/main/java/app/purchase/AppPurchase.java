/*
 * Runs in-app purchases through IabHelper for a Cocos2d-x activity and reports outcomes to native
 * code through appPurchaseRequestFinished, always posted to the GL thread. A purchase is a chain
 * of asynchronous callbacks. purchase stores the SKU and a fresh helper is set up. The inventory
 * query leads to launchPurchaseFlow, and the purchase listener reads the price and then consumes
 * the item, whose listener reports success or failure. bootPurchaseCheck reuses the setup and
 * query steps to consume owned items from a fixed SKU list. init must run first, and the
 * singleton's SKU, price and currency fields are shared by every callback.
 */
package app.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

//アプリ内課金の処理クラス
public class AppPurchase
{
    /**
     * Result codes for the first argument of appPurchaseRequestFinished; only Success and Fail are
     * sent from this class.
     */
    public final static int AppPurchaseAlertTypeSuccess = 0;
    public final static int AppPurchaseAlertTypeFail = 1;
    public final static int AppPurchaseAlertTypeNotItemId = 2;
    public final static int AppPurchaseAlertTypeLimitPurchase = 3;

    /**
     * Set by init and never cleared; GL-thread posts and helper creation depend on it, so calling
     * purchase before init ends in a NullPointerException.
     */
    private static Cocos2dxActivity _activity = null;
    private static AppPurchase _instance = null;


    /**
     * Rebuilt by createHelper before each setup and nulled by purgeInstance; most listeners test
     * it for null so that callbacks arriving after a purge stop early.
     */
    private IabHelper mHelper = null;


    /**
     * After conversion this holds whole currency units (micros divided by 1,000,000, truncated);
     * purchase resets it to 0, so a failed price lookup reports 0.
     */
    private int _i_price_amount_micros = 0;		//microsで表示される[価格 , 1,000,000micros=1 です。]
    /**
     * Currency code from the price lookup; it is not reset when a purchase starts, so a failed
     * lookup can report the previous purchase's code or null.
     */
    private String _price_currency_code = null;
    /**
     * SKU of the purchase in progress. Both consume listeners send this value on success, so a
     * boot-time consume reports whatever the last purchase left, which starts as empty.
     */
    public String _identifier = "";				//購入する製品のID


    //外部から
    static public AppPurchase getInstance()
    {
        // Created lazily on first call; init calls this, so the instance exists once the activity
        // is stored.
        if( _instance == null )
        {
            _instance = new AppPurchase();
        }
        return _instance;
    }


    //外部からアプリコンテキストを確保する
    static public void init(final Cocos2dxActivity activity)
    {
        _activity = activity;
        getInstance();
    }


    private void createHelper()
    {
        if( _activity != null )
        {
            // The helper gets the application context rather than the activity.
            Context context = _activity.getApplicationContext();

            //ヘルパーは使い回しが効かなさそうなので都度確保、消去が妥当っぽい。
            if( mHelper != null )
            {
                // Dispose of the previous helper so that each flow sets up a fresh one instead of
                // reusing one that has already run setup.
                mHelper.dispose();
                mHelper = null;
            }
            mHelper = new IabHelper(context, "purchase_public_key");
            mHelper.enableDebugLogging(false);  //配備時にはfalse
        }
    }


    //外部から
    static public void purgeInstance()
    {
        // Releases the helper and drops the singleton; _activity stays set, so a later getInstance
        // returns a new instance that can purchase without another init.
        if( _instance != null )
        {
            if( _instance.mHelper != null )
            {
                _instance.mHelper.dispose();
                _instance.mHelper = null;
            }
            _instance = null;
        }
    }


    //// 起動時の購入状態チェック
    public void bootPurchaseCheck()
    {
        // The boot check builds its own helper, replacing any helper left by an earlier purchase.
        createHelper();
        bootPurchaseCheckBind();
    }

    private void bootPurchaseCheckBind()
    {
        if( mHelper != null )
        {
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
            {
                public void onIabSetupFinished(IabResult result)
                {
                    // A failed setup or a purged helper ends the boot check with nothing sent to
                    // native code.
                    if( result.isSuccess() == false || mHelper == null )
                        return;

                    mHelper.queryInventoryAsync(true, new IabHelper.QueryInventoryFinishedListener()
                    {
                        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
                        {
                            if( result.isSuccess() == false || mHelper == null )
                                return;

                            // Only these SKUs are checked. Each one still owned in the inventory
                            // is consumed in one batch, and if none is owned no consume call is
                            // made.
                            ArrayList<String> list = new ArrayList<String>();
                            list.add("jp.co.mitenex.neko_matatabi1");
                            list.add("jp.co.mitenex.neko_matatabi2");
                            list.add("jp.co.mitenex.neko_matatabi3");
                            list.add("jp.co.mitenex.neko_matatabi4");
                            list.add("jp.co.mitenex.neko_matatabi5");
                            list.add("jp.co.mitenex.neko_matatabi6");
                            list.add("jp.co.mitenex.neko_catcatcher1");

                            List<Purchase> pList = new ArrayList<Purchase>();
                            for( String code : list )
                            {
                                Purchase purchase = inventory.getPurchase(code);
                                if( purchase != null )
                                {
                                    pList.add(purchase);
                                }
                            }

                            if(pList.size() > 0)
                                mHelper.consumeAsync(pList, mConsumeMultiFinishedListener);
                        }
                    });
                }
            });
        }
    }


    //// 購入処理を実行
    public void purchase(final String itemCode)
    {
        // A null or blank code is reported as Fail without touching the helper; because of trim, a
        // code made only of spaces counts as blank.
        if( itemCode != null && itemCode.trim().length()>0 )
        {
            _identifier = new String( itemCode );
            _i_price_amount_micros = 0;
            validateProductIdentifiers();
        }
        else
        {
            _activity.runOnGLThread( new Runnable() {
                @Override
                public void run() {
                    AppPurchase.appPurchaseRequestFinished( AppPurchaseAlertTypeFail , null , null , null , 0 , null );
                }
            });
        }
    }


    //IABのセットアップ
    private void validateProductIdentifiers()
    {
        createHelper();

        // A setup failure or a purged helper reports Fail; a successful setup queries the
        // inventory and hands the result to mGotInventoryListener.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
        {
            public void onIabSetupFinished(IabResult result)
            {
                if( result.isSuccess() == false || mHelper == null )
                {
                    _activity.runOnGLThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            appPurchaseRequestFinished(AppPurchaseAlertTypeFail, null, null, null, 0, null);
                        }
                    });
                }
                else
                {
                    mHelper.queryInventoryAsync(true, mGotInventoryListener);
                }
            }});
    }


    //課金アイテムを取得し、OKの場合は次の処理へ
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory)
        {
            if( result.isSuccess() == false ||
                mHelper == null ||
                _identifier == null ||
                _identifier.trim().length()<=0 )
            {
                Purchase purchase = inventory.getPurchase(_identifier);
                if( purchase == null ||
                    verifyDeveloperPayload(purchase) == false )
                {
                    _activity.runOnGLThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            appPurchaseRequestFinished(AppPurchaseAlertTypeFail, null, null, null, 0, null);
                        }
                    });
                }
                else
                { //すでに購入済み
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                }
            }
            else
            { //まだ購入していないので、購入処理を開始
                // When the query succeeds and a SKU is set, this launches the purchase flow; its
                // result comes back through handleActivityResult to mPurchaseFinishedListener.
                mHelper.launchPurchaseFlow(_activity,
                                            _identifier,
                                            10001,
                                            mPurchaseFinishedListener);
            }
        }// end of onQueryInventoryFinished
    };


    boolean verifyDeveloperPayload(Purchase p)
    {
        p.getDeveloperPayload();

        return true;
    }


    //購入フロー終了後に呼ばれるメソッド。不正チェック後に成功or失敗のフラグが変わる
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        public void onIabPurchaseFinished(IabResult result,
                                          Purchase purchase)
        {
            // Any failed result, missing helper or SKU, or purchase whose SKU differs from
            // _identifier is reported as Fail, and nothing is consumed.
            if( result.isSuccess() == false ||
                mHelper == null ||
                _identifier == null ||
                _identifier.trim().length()<=0 ||
                verifyDeveloperPayload(purchase) == false ||
                _identifier.equals(purchase.getSku()) == false  )
            {
                result.getResponse();

                _activity.runOnGLThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        appPurchaseRequestFinished(AppPurchaseAlertTypeFail, null, null, null, 0, null);
                    }
                });
            }
            else
            { //購入の消費処理を実施する
                if( purchase.getSku().equals(_identifier) )
                {
                    //すでに生成されているヘルパーを使ってSKUの値段を取得して変数に保存
                    if(_identifier != null)
                    {
                        // For the price lookup, a one-SKU list under ITEM_ID_LIST is sent to the
                        // billing service's getSkuDetails with API version 3 and type inapp. The
                        // call blocks on the thread that delivers this callback.
                        ArrayList<String> skuList = new ArrayList<>(1);
                        skuList.add(_identifier);
                        Bundle querySkus = new Bundle();
                        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

                        try {
                            // Specify *inapp* for product details
                            Bundle skuDetails = mHelper.mService.getSkuDetails(3,
                                    _activity.getPackageName(),
                                    "inapp",
                                    querySkus);

                            // Response code 0 is success; any other code skips the price, which
                            // stays at 0.
                            int response = skuDetails.getInt("RESPONSE_CODE");
                            if( response == 0 )
                            {
                                ArrayList<String> responseList
                                        = skuDetails.getStringArrayList("DETAILS_LIST");

                                for (String thisResponse : responseList)
                                {

                                    JSONObject object = new JSONObject(thisResponse);

                                    String sku = object.getString("productId");
                                    // Entries for other SKUs are skipped; the first match sets the
                                    // price and currency and then ends the loop.
                                    if (sku == null || sku.equals(_identifier) == false)
                                    { //該当するSKUでない場合は何もせず次のSKUに進む
                                        continue;
                                    } else
                                    { // 該当するSKUの場合
                                        {
                                            String price_amount_micros = object.getString("price_amount_micros");
                                            _price_currency_code = object.getString("price_currency_code");

                                            //1,000,000micros = 1 として価格を換算する
                                            if( price_amount_micros != null &&
                                                    _price_currency_code != null)
                                            {
                                                long price = Long.valueOf(price_amount_micros);
                                                // Worked example: price_amount_micros "1500000"
                                                // gives 1.5f, truncated to 1; "120000000" gives 120.
                                                _i_price_amount_micros = (int)(price / 1000000.0f);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }catch (Exception e) {
                        }
                    }
                    // Consume runs whether or not the price lookup succeeded, and its listener
                    // makes the final report.
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                }
            }
        }//end of onIabPurchaseFinished
    };


    //完了後の消費完了フラグが変わるリスナー
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
    {
        public void onConsumeFinished(Purchase purchase,
                                      IabResult result)
        {
            // A failed consume reports Fail, even after a successful purchase flow.
            if(result.isFailure())
            {
                _activity.runOnGLThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        appPurchaseRequestFinished(AppPurchaseAlertTypeFail, null, null, null, 0, null);
                    }
                });
            }
            else
            {
                _activity.runOnGLThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Success carries the purchase's original JSON and signature, plus the
                        // stored SKU, price and currency.
                        appPurchaseRequestFinished(AppPurchaseAlertTypeSuccess, purchase.getOriginalJson(), purchase.getSignature(), _identifier, _i_price_amount_micros, _price_currency_code);
                    }
                });
            }
        }
    };

    //完了後の消費完了フラグが変わるリスナー
    IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener()
    {
        public void onConsumeMultiFinished (List<Purchase> purchases, List<IabResult> results)
        {
            // If the list sizes differ, the callback ends with nothing reported.
            if( purchases.size() != results.size() ) {
                return;
            }
            for (int i = 0; i < purchases.size(); i++) {
                final Purchase purchase = purchases.get(i);
                IabResult result = results.get(i);

                // One report is posted per purchase, in order. The first failure sends Fail and
                // stops the loop, so native code can receive several Success reports followed by
                // one Fail.
                if( result.isFailure() ) {
                    _activity.runOnGLThread( new Runnable() {
                        @Override
                        public void run() {
                            appPurchaseRequestFinished( AppPurchaseAlertTypeFail , null , null , null , 0 , null );
                        }
                    });
                    break;
                } else{
                    _activity.runOnGLThread( new Runnable() {
                        @Override
                        public void run() {
                            // Uses the shared _identifier and price fields rather than this
                            // purchase's own SKU, so during a boot check every report carries the
                            // same values.
                            appPurchaseRequestFinished(AppPurchaseAlertTypeSuccess , purchase.getOriginalJson() , purchase.getSignature() , _identifier , _i_price_amount_micros , _price_currency_code );
                        }
                    });
                }
            }
        }
    };


    //購入結果をCocos2d-x側のネイティブコードへ通知する
    private native static void appPurchaseRequestFinished(int isSuccess , String receitpstr , String signature , String _identifier , int _i_price_amount_micros , String _price_currency_code );


    //Activityからのアクティビティリザルトのハンドル
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data )
    {
        // Without a helper it returns false and leaves the result to the caller; otherwise the
        // helper decides whether the request belongs to its purchase flow.
        if( mHelper == null )
        {
            return false;
        }
        else
        {
            return mHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }


    //コンストラクタ
    private AppPurchase()
    {
    }
}
