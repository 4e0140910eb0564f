/*
 * Sells game items through the Huawei IAP SDK, with the game server creating orders and recording
 * payments. pay asks the server for an order, then opens the IAP purchase screen for the returned
 * product, carrying the server's order id as developer payload under request code 6666. That
 * screen's result must be passed to the static billingActivityResultCallback, which checks the
 * signature and reports the purchase to the server, or rescans owned purchases on some failure
 * codes. Every outcome goes to the static billingCallback, so the most recent callback-setting
 * constructor or setDelegate call decides who hears every result.
 */
package projects.tanks.android.china.partners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.common.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import huawei.delegate.HuaweiPaymentDelegate;

import projects.tanks.android.sdk.BillingCallback;
import projects.tanks.android.sdk.BillingManager;
import projects.tanks.android.sdk.ItemInfo;
import projects.tanks.android.sdk.PurchasedItem;

/**
 * pay casts mContext to Activity for toasts and the IAP client, so purchases need an Activity
 * context, not an application context.
 */
public class HuaweiBillingManagerImpl implements BillingManager {
    public Context mContext;
    /**
     * Static so the static result handlers can reach it; the three-argument constructor and
     * setDelegate each replace it for every instance, while the Context-only constructor leaves it
     * as it was.
     */
    public static BillingCallback billingCallback;
    public static String HUA_WEI_LOG_TAG = "huaweiSDK";
    public String versionCode;
    /**
     * versionCode is sent unchanged as the version_code query value of each order request.
     */
    public HuaweiBillingManagerImpl(Context context, BillingCallback billingCallback, String versionCode) {
        HuaweiBillingManagerImpl.billingCallback = billingCallback;
        this.mContext = context;
        this.versionCode = versionCode;
    }

    /**
     * The WebView wrapper's form: results go to the HuaweiPaymentDelegate given to setDelegate.
     */
    public HuaweiBillingManagerImpl(Context context) {
        this.mContext = context;
        // With an empty versionCode the order URL ends in "version_code=" with no value.
        this.versionCode = "";
    }

    private HuaweiPaymentDelegate paymentDelegate;

    /**
     * Replaces the shared billingCallback with an adapter: a purchase maps to onUserPaySuccessful,
     * a cancel to onUserCancelPayment, and all three error cases to onUserPayFailed, while
     * onConsumed is ignored; the delegate is also kept for getItemsInfo().
     */
    public void setDelegate(final HuaweiPaymentDelegate delegate) {
        paymentDelegate = delegate;
        billingCallback = new BillingCallback() {
            @Override
            public void onPurchase(@NotNull List<PurchasedItem> purchases) {
                delegate.onUserPaySuccessful();
            }

            @Override
            public void onConsumed(@NotNull String order, int result) {
            }

            @Override
            public void onUserCanceled() {
                delegate.onUserCancelPayment();
            }

            @Override
            public void onErrorItemAlreadyOwned() {
                delegate.onUserPayFailed();
            }

            @Override
            public void onErrorUnsuccessful() {
                delegate.onUserPayFailed();
            }

            @Override
            public void onErrorBillingUnavailable() {
                delegate.onUserPayFailed();
            }
        };
    }

    /**
     * Loads the whole product list and hands it to paymentDelegate on OkHttp's background thread,
     * so setDelegate must run first or that callback throws NullPointerException.
     */
    public void getItemsInfo() {
        getItemsInfo(new ArrayList<Long>(), new Function1<List<ItemInfo>, Unit>() {
            @Override
            public Unit invoke(List<ItemInfo> itemInfos) {
                paymentDelegate.onGetItemList(itemInfos);
                return Unit.INSTANCE;
            }
        });
    }

    public void pay(String itemId) {
        // itemId must be decimal text: "1001" becomes 1001, while anything else makes
        // Long.parseLong throw NumberFormatException.
        pay(Long.parseLong(itemId));
    }


    @Override
    public void purchase(long itemId) {
       pay(itemId);
    }

    @Override
    public void getPurchasedItems(@NotNull Function1<? super PurchasedItem, Unit> callback) {

    }

    @Override
    public void consume(@NotNull String token) {
        // Reports consumption at once with result 0 and the same token; no IAP consume request is
        // made.
        billingCallback.onConsumed(token,0);
    }

    /**
     * Flow: read the stored uid, build the order URL, send an asynchronous GET, parse the order,
     * create a purchase intent, then launch the purchase screen; pay returns before any of the
     * network steps finish.
     */
    private void pay(long donateId) {
        String tankId = String.valueOf(donateId);
        OkHttpClient okHttpClient = new OkHttpClient();
        try {
            StringBuffer url = new StringBuffer();
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            SharedPreferences sp = mContext.getSharedPreferences(GameData.LOCAL_DATA_KEY,Context.MODE_PRIVATE);
            String huaweiId = sp.getString(GameData.LOCAL_DATA_KEY_HUAWEI_USER_ID, "");
            // Stops only when both the stored uid is empty and GameData.huaweiUserData is null;
            // with just an empty stored uid the order request still goes out carrying "uid=".
            if("".equals(huaweiId) && GameData.huaweiUserData == null){
                LogUtils.sendLogToServer(LogUtils.LOG_USER_DATA_IS_NULL);
                Log.d(HUA_WEI_LOG_TAG,"user data is null");
                return;

            }
            // For tankId 1001 and versionCode "12" this builds SERVER_URL +
            // "/tank-huawei-mobile/api/generate-order?uid=<stored
            // id>&tank_id=1001&version_code=12"; values are appended without URL encoding.
            url.append(GameData.SERVER_URL).append("/tank-huawei-mobile/api/generate-order?");
            url.append("uid=").append(huaweiId).append("&");
            url.append("tank_id=").append(tankId).append("&");
            url.append("version_code=").append(versionCode);
            Log.d(HUA_WEI_LOG_TAG,"getting item detail  is :" + tankId);
            LogUtils.sendLogToServer(LogUtils.LOG_SEND_PAY_ITEM_REQUEST+" code:"+ url.toString());

            Request request = new Request.Builder()
                    .get()
                    .url(url.toString())
                    .build();
            // A network failure is only logged locally and to the server; billingCallback hears
            // nothing and no purchase screen opens.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    LogUtils.sendLogToServer(LogUtils.LOG_GET_ITEM_DETAIL_FAILED+" errMsg:"+e.getMessage());
                    Log.d(HUA_WEI_LOG_TAG,"get item detail failed:"+e.getMessage());
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    try {
                        // A body that is not JSON, or one missing a required field, raises
                        // JSONException, which is only printed, so the flow ends silently.
                        String body = response.body().string();
                        JSONObject jsonObject = new  JSONObject(body);
                        int errcode = jsonObject.getInt("errCode");
                        // Any non-zero errCode ends the flow after a long toast that shows the
                        // code and the server message; billingCallback is not notified.
                        if(errcode != 0){
                            String errMsg = jsonObject.getString("message");
                            ((Activity)mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The toast is posted through runOnUiThread because OkHttp
                                    // delivers onResponse on a background thread.
                                    Toast.makeText(mContext,"对不起,发起支付失败，错误码:"+errcode+" 错误信息:"+errMsg,Toast.LENGTH_LONG).show();
                                }
                            });

                            return;

                        }
                        // Expected success shape:
                        // {"errCode":0,"data":{"orderId":...,"product":{"channelId":...,"channelProductType":...}}}.
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject product = data.getJSONObject("product");
                        int priceType = product.getInt("channelProductType");
                        String orderId = data.getString("orderId");
                        String channelId = product.getString("channelId");
                        PurchaseIntentReq req = new PurchaseIntentReq();
                        // channelId is the product id the IAP service knows, which can differ from
                        // the game's tank id sent to the server.
                        req.setProductId(channelId);
                        req.setPriceType(priceType);
                        // The server order id travels as developer payload and comes back inside
                        // the purchase data, where confirmPurchaseItemSuccessful reads it as
                        // orderId.
                        req.setDeveloperPayload(orderId);
                        Activity activity = (Activity) mContext;
                        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
                        task
                                .addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                                    @Override
                                    public void onSuccess(PurchaseIntentResult result) {
                                        Status status = result.getStatus();
                                        // The purchase screen opens only when the status carries a
                                        // resolution; otherwise nothing further happens and no
                                        // callback fires.
                                        if (status.hasResolution()) {
                                            try {
                                                // 6666 must match the request code checked in
                                                // billingActivityResultCallback, which is how the
                                                // screen's result finds its way back.
                                                status.startResolutionForResult(activity, 6666);
                                            } catch (IntentSender.SendIntentException exp) {
                                            }
                                        }
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        // IAP errors are examined here but not passed on to
                                        // billingCallback.
                                        if (e instanceof IapApiException) {
                                            IapApiException apiException = (IapApiException) e;
                                            Status status = apiException.getStatus();
                                            int returnCode = apiException.getStatusCode();
                                        }
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("","");
    }
    /**
     * Handles only request code 6666 with a non-null intent. Codes -1, 1 and 60051 report
     * onErrorUnsuccessful, show a toast and rescan owned purchases; 0 verifies and confirms; 60000
     * reports a cancel; any other code does nothing.
     */
    public static void billingActivityResultCallback(final Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        final Context mContext = activity;
        if (requestCode == 6666) {
            if (data != null) {
                IapClient mClient = Iap.getIapClient((Context)activity);
                PurchaseResultInfo purchaseResultInfo = mClient.parsePurchaseResultInfoFromIntent(data);
                switch (purchaseResultInfo.getReturnCode()) {
                    case -1:
                        // Payment failed: look for owned purchases that still need delivery
                        billingCallback.onErrorUnsuccessful();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext,"请稍等，正在启动补单系统",Toast.LENGTH_SHORT).show();
                            }
                        });
                        // The rescan runs after onErrorUnsuccessful was already reported, so the
                        // same callback may see a failure followed later by onPurchase.
                        checkDoesNeedResendItems(activity);
                        break;
                    case 0:
                        // Success: verify the signature before confirming the purchase
                        String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                        String inAppSignature = purchaseResultInfo.getInAppDataSignature();
                        // A failed signature check drops the purchase quietly: neither the server
                        // nor billingCallback learns of it.
                        if(doCheck(inAppPurchaseData,inAppSignature)){
                            confirmPurchaseItemSuccessful(activity,inAppPurchaseData);
                        }
                        break;
                    case 1:
                        billingCallback.onErrorUnsuccessful();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext,"请稍等，正在启动补单系统",Toast.LENGTH_SHORT).show();
                            }
                        });
                        checkDoesNeedResendItems(activity);
                        break;
                    case 60000:
                        billingCallback.onUserCanceled();
                        break;
                    case 60051:
                        billingCallback.onErrorUnsuccessful();

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext,"请稍等，正在启动补单系统",Toast.LENGTH_SHORT).show();
                            }
                        });
                        checkDoesNeedResendItems(activity);
                        break;
                    default:
                        break;
                }
                String accountflag = IapClientHelper.parseAccountFlagFromIntent(data);
            }
        }
    }
    /**
     * Asks IAP for owned purchases of price type 0 and confirms each entry whose signature
     * verifies, one server notification per entry. mContext must be an Activity for the cast.
     */
    public static void checkDoesNeedResendItems(final Context mContext){
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);
        final Activity activity = (Activity)mContext;
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // A null result only logs; the delivery loop below needs both a result and a
                // non-null data list.
                if (result != null){
                    Log.d(HUA_WEI_LOG_TAG,"need send item "+ result.getInAppPurchaseDataList().size());
                }else{
                    Log.d(HUA_WEI_LOG_TAG,"don't find resend item list");
                }
                if(result != null && result.getInAppPurchaseDataList() != null) {
                    // The two lists are parallel: entry i of getInAppSignature() signs entry i of
                    // getInAppPurchaseDataList().
                    for(int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        Log.d(HUA_WEI_LOG_TAG,"need send item "+ inAppPurchaseData);
                        String inAppSignature = result.getInAppSignature().get(i);
                        if (!doCheck(inAppPurchaseData, inAppSignature)) {
                            continue;
                        }
                        try {
                            // Entries that are not valid purchase JSON are skipped through the
                            // catch below rather than confirmed.
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            inAppPurchaseDataBean.getPurchaseState();
                            confirmPurchaseItemSuccessful(activity,inAppPurchaseData);

                        } catch (JSONException e) {
                        }
                    }
                }

            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof IapApiException) {
                            IapApiException iapApiException = (IapApiException) e;
                            Status status = iapApiException.getStatus();
                            int returnCode = iapApiException.getStatusCode();
                        }
                    }
                });
    }

    /**
     * Reads purchaseToken, developerPayload (the server order id) and productId from the purchase
     * JSON, then POSTs the token, productId and stored uid as a form to IAP-top-up-notify. If
     * confirmItem does not parse, nothing is sent and no callback fires.
     */
    public static void confirmPurchaseItemSuccessful(final Context mContext, final String confirmItem){
        final ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
        String purchaseToken = null;
        try {
            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(confirmItem);
            purchaseToken = inAppPurchaseData.getPurchaseToken();
            String orderId = inAppPurchaseData.getDeveloperPayload();
            String productId = inAppPurchaseData.getProductId();
            SharedPreferences sp = mContext.getSharedPreferences(GameData.LOCAL_DATA_KEY,Context.MODE_PRIVATE);
            String huaweiId = sp.getString(GameData.LOCAL_DATA_KEY_HUAWEI_USER_ID, "");
            OkHttpClient okHttpClient = new OkHttpClient();
            StringBuffer url = new StringBuffer();
            url.append(GameData.SERVER_URL).append("/tank-huawei-mobile/api/IAP-top-up-notify");
            RequestBody requestBody = new FormBody.Builder()
                    .add("purchaseToken",purchaseToken)
                    .add("productId",productId)
                    .add("uid",huaweiId)
                    .build();
            LogUtils.sendLogToServer(LogUtils.LOG_SEND_GET_USER_DETAIL_REQUEST+" url:"+url.toString());
            // The POST is asynchronous; onPurchase fires later on OkHttp's background thread, not
            // on the caller's thread.
            okHttpClient.newCall(new Request.Builder().url(url.toString()).post(requestBody).build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    LogUtils.sendLogToServer(LogUtils.LOG_GET_USER_DETAIL_FAILED+" error:"+e.getMessage());
                    Log.d(HUA_WEI_LOG_TAG,e.getMessage());
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    String body = response.body().string();
                    LogUtils.sendLogToServer(LogUtils.LOG_GET_USER_DETAIL_SUCCESS+" data:"+body);
                    try {
                        // Any response body that parses as JSON counts as success; its fields are
                        // not read, and a non-JSON body means onPurchase never fires.
                        JSONObject jsonObject = new JSONObject(body);

                        // productId must be numeric text for Long.valueOf: "1001" gives item 1001,
                        // anything else throws NumberFormatException inside the callback. Currency
                        // is always "CNY".
                        PurchasedItem purchasedItem = new PurchasedItem(Long.valueOf(productId),orderId,"CNY");
                        List<PurchasedItem> purchasedItems = new ArrayList<>();
                        purchasedItems.add(purchasedItem);
                        billingCallback.onPurchase(purchasedItems);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Logged right after enqueueing, before the server has answered.
            Log.d(HUA_WEI_LOG_TAG,"order id is "+orderId);
        } catch (JSONException e) {

        }



    }
    /**
     * Verifies a SHA256withRSA signature over content's UTF-8 bytes against the embedded X.509
     * public key. A null sign returns false; runtime exceptions, such as a null content, are
     * rethrown; checked ones, such as a bad key spec or a signature error, are printed and return
     * false.
     */
    public static boolean doCheck(String content, String sign) {
        if (sign == null  ) {
            return false;
        }
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode("MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAmFeJXr38v09YY7epAoPoWavGlEbnS47nTD5332AHZgY97M3XdxI2F8gxOLn4LKn0LwgJvguq+itL6a/hsI3RkefqfAKcyIjciL/LlfbPH33vUu9X1+HOnD4mGjaGHurdvvjekQcioUyBEAwpdY+ktx2VoYJjFqe4F9yBTLhwT58iXYL/usjQ/xy8y3lK/djolEHbdgQz7ttozdRgNQnbg6KQRhDZozjSzIGbicBNnwrci3UctCt1MCBkL9uBaZJ6AZaO/b5RW64LD2nWG3f/R61OImJRCUmdOTIrWzsGTRXJsAeS/KE+7dQp0jWWllrBUv0n3Mvwv4Y4T0wJBKH+BDudmeTizVRnzOxiN7qed1vnhzD21G6YP14qoGD/aq8T9PHTztCYzQ4bejGVYFlbsqStIAhjSMlyGRTmfdohsY5ws5xxfJc2L3AG4Dh79kxw9bgJESFVBU1EswD0DMP7i7lxGDk4LiRJ2iHgWXsZ1TKbyCMmwwNOEtwnRL3hXZxzAgMBAAE=");
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(publicKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            // sign arrives Base64-encoded and is decoded before verifying.
            if (!signature.verify(Base64.decode(sign))) {
                return false;
            }
            return true;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void getItemsInfo(@NotNull List<Long> list, @NotNull Function1<? super List<ItemInfo> , Unit> callback) {
        OkHttpClient httpClient = new OkHttpClient();
        StringBuffer url = new StringBuffer();
        url.append(GameData.SERVER_URL).append("/mgr/tank-mobile/get-product-list?").append("channel=").append("huawei");
        Request request = new Request.Builder().get().url(url.toString()).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // A network failure never invokes callback, so the caller gets no list at all.
                Log.d("","");
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    List<ItemInfo> itemInfoList = new ArrayList<>();
                    // Each element needs an integer tankId and a money string holding a whole
                    // number.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String price = jsonObject1.getString("money");
                        // The price is scaled by one million: money "6" becomes 6,000,000 with
                        // currency "元". A decimal such as "6.5" makes Long.parseLong throw
                        // NumberFormatException, which this catch does not handle.
                        ItemInfo itemInfo = new ItemInfo(jsonObject1.getLong("tankId"),1000000L * Long.parseLong(price), "元");
                        itemInfoList.add(itemInfo);
                    }
                    Log.d("","callback = "+callback +", itemInfoList = "+itemInfoList);
                    callback.invoke(itemInfoList);
                    Log.d("","");
                } catch (JSONException e) {
                    // Malformed JSON also leaves callback uninvoked.
                    e.printStackTrace();
                }
                Log.d("","");
            }
        });
    }

}
