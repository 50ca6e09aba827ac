/*
 * Maps an API status code to a localized string resource, returning an empty string when none
 * exists.
 */
package app.request;

import android.content.Context;

public class StatusMessages {

    public static String getMessage(Context context, String statusCode) {
        if(context == null || statusCode == null) return "";

        // Code "E1" looks up api_status_code_E1; getIdentifier returns 0 when no such resource
        // exists.
        String resourceName = "api_status_code_" + statusCode;
        int resourceId = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        return resourceId > 0 ? context.getString(resourceId) : "";
    }

}
