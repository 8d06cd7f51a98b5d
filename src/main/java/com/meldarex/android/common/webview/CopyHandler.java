/*
 * Copies the content parameter of a copy action to the system clipboard and shows a long success
 * toast, returning true; any failure is printed and gives false.
 */
package com.meldarex.android.common.webview;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.meldarex.android.common.R;
import com.meldarex.android.common.utils.ToastUtil;
import com.meldarex.android.common.webview.annotation.Action;

import java.util.Map;

public class CopyHandler {

    @Action("copy")
    public boolean copy(WebView view, Map<String, String> params) {
        try {
            // A missing content key gives null, which is handed to the clipboard unchanged.
            String content = params.get("content");
            Context context = view.getContext();
            // Below Honeycomb only the text-only android.text.ClipboardManager exists; from
            // Honeycomb on, the content ClipboardManager takes a plain-text ClipData labelled
            // "Copied Text".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(content);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", content);
                clipboard.setPrimaryClip(clip);
            }
            ToastUtil.show(view.getContext(), context.getString(R.string.copy_succes), Toast.LENGTH_LONG);
            return true;
        } catch (Exception e) {
            // JsDispatcher invokes this method by reflection and ignores its result, so a false
            // return is not seen by page script.
            e.printStackTrace();
        }
        return false;
    }
}
