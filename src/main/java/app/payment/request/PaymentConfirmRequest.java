/*
 * Describes the request that confirms a payment. The payment, customer and recipient details are
 * serialised as the JSON body, and the token is kept out of the body and returned as the step-up
 * token. The request is sent by POST to the PaymentConfirm path of the default environment's API
 * URL, and its reply is typed as PaymentConfirmResponse.
 */
package app.payment.request;

import app.config.EnvironmentConfig;

import accounts.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.base.JsonPayload;

import app.request.BankRequest;

import app.response.PaymentConfirmResponse;

public class PaymentConfirmRequest extends BankRequest {
    private String paymentGuid;
    private String customerGuid;
    private boolean shouldSaveRecipient;
    private boolean isBsbPayment;
    private String recipientNickname;
    /**
     * The amount, BSB and account number are held as strings and are sent in the body exactly as
     * given.
     */
    private String amount;
    private String bsb;
    private String accountNumber;
    private String token;

    /**
     * Stores every argument as given, with no checks, so nulls reach toJson and getStepUpToken
     * unchanged.
     */
    public PaymentConfirmRequest(String paymentGuid,
                                 String customerGuid,
                                 boolean shouldSaveRecipient,
                                 boolean isBsbPayment,
                                 String recipientNickname,
                                 String amount,
                                 String bsb,
                                 String accountNumber,
                                 String token) {
        this.paymentGuid = paymentGuid;
        this.customerGuid = customerGuid;
        this.shouldSaveRecipient = shouldSaveRecipient;
        this.isBsbPayment = isBsbPayment;
        this.recipientNickname = recipientNickname;
        this.amount = amount;
        this.bsb = bsb;
        this.accountNumber = accountNumber;
        this.token = token;
    }

    @Override
    public JSONObject toJson() {
        // A HashMap gives no fixed key order in the output. The token is deliberately left out and
        // is exposed only through getStepUpToken.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("PaymentGuid", paymentGuid);
        map.put("CustomerGuid", customerGuid);
        map.put("ShouldSaveRecipient", shouldSaveRecipient);
        map.put("IsBsbPayment", isBsbPayment);
        map.put("RecipientNickname", recipientNickname);
        map.put("Amount", amount);
        map.put("Bsb", bsb);
        map.put("AccountNumber", accountNumber);
        return new JSONObject(map);
    }

    @Override
    public String getStepUpToken() {
        return token;
    }

    @Override
    public String getActionName() {
        return "au.com.brirenix.mobile.actions.payment_confirm";
    }

    @Override
    public Class<? extends JsonPayload> getResponseType() {
        return PaymentConfirmResponse.class;
    }

    @Override
    public accounts.HttpMethod getMethod() {
        return accounts.HttpMethod.POST;
    }

    @Override
    public String getUrl() {
        // The endpoint path is appended by the default EnvironmentConfig, so the host follows
        // whichever environment that returns.
        return EnvironmentConfig.getDefault().buildApiUrl("payment/PaymentConfirm");
    }
}
