/*
 * Wraps one billing response code: exactly 0 is success, and every other code is failure.
 */
package app.purchase;

//In-app Billing v3 の応答コード（0 = OK）
public class IabResult
{
    private final int mResponse;

    public IabResult(int response)
    {
        mResponse = response;
    }

    public int getResponse()
    {
        return mResponse;
    }

    public boolean isSuccess()
    {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure()
    {
        return !isSuccess();
    }
}
