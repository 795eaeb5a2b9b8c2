/*
 * Turns an Error into a user-facing title and message from Android string resources: getMessage
 * maps the status code, get403Message refines 403 by sub-code, and getErrorMessage resolves the
 * chosen resource through the Context, falling back to the error's own text when no resource
 * applies.
 */
package com.galdetix.api;

import android.content.Context;

import com.galdetix.log.Log;

public final class C4ErrorMessageProvider implements ErrorMessageProvider {
    private static final String TAG = C4ErrorMessageProvider.class.getSimpleName();

    /**
     * Sub-codes 8, 15, 21, 22 and 23 have their own text; any other, including the -1 set by
     * Error's two-argument constructor, gets the generic 403 message.
     */
    private static int get403Message(int subCode) {
        switch (subCode) {
            case 8:
                return R.string.error_message_403_8;
            case 15:
                return R.string.error_message_403_15;
            case 21:
                return R.string.error_message_403_21;
            case 22:
                return R.string.error_message_403_22;
            case 23:
                return R.string.error_message_403_23;
            default:
                return R.string.error_message_403_default;
        }
    }

    private static int getMessage(int code, int subCode) {
        switch (code) {
            case 400:
                return R.string.error_message_400;
            case 401:
                return R.string.error_message_401;
            case 403:
                return get403Message(subCode);
            case 404:
                return R.string.error_message_404;
            case 408:
                return R.string.error_message_408;
            case 500:
                return R.string.error_message_500;
            case 503:
                return R.string.error_message_503;
            // -1 marks an unmapped code, such as 502, so the caller shows the server's own message
            // instead.
            default:
                return -1;
        }
    }

    private final Context context;

    public C4ErrorMessageProvider(Context context) {this.context = context;}

    @Override
    public ErrorMessage getErrorMessage(Error error) {
        Log.debug(TAG, "getErrorMessage(" + error + ")");
        // The title is the same unable-to-connect text for every error.
        final int title = R.string.error_title_unable_to_connect;
        final int stringResourceId = getMessage(error.code, error.subCode);
        final String message = stringResourceId == -1 ? error.message : context.getString(stringResourceId);
        ErrorMessage errorMessage = new ErrorMessage(context.getString(title), message);
        Log.debug(TAG, errorMessage.toString());
        return errorMessage;
    }
}
