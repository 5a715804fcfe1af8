package cn.bradalix.zhiying.flutter_clipboard_plugin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Reads the system clipboard. */
public class ClipboardUtils {

    /** The text of the clipboard's first item, or "" when the clipboard holds nothing. */
    public static String getTextStr(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }
}
