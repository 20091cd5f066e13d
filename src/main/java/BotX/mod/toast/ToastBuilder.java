/*
 * Builds and shows a custom long-duration toast: a horizontal row holding a red strip on the left,
 * a blue round "i" badge and a yellow title. The title's text is kept as Base64 AES ciphertext and
 * is decrypted when the toast is built. decrypt gets its key from generateKey, which hashes a
 * passphrase with SHA-256. get needs only a Context and builds every view anew on each call, so
 * nothing is shared between toasts.
 */
package BotX.mod.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class ToastBuilder{

    public static void get(Context contexts) {
        LinearLayout layout = new LinearLayout(contexts);
        TextView textViewTitle = new TextView(contexts);
        TextView info = new TextView(contexts);
        TextView view = new TextView(contexts);
        Toast toast = new Toast(contexts);
        toast.setDuration(Toast.LENGTH_LONG);
        // The strip wraps its width but fills the row's height, and the 25 px right margin
        // separates it from the badge.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.setMargins(0, 0, 25, 0);
        view.setLayoutParams(param);
        // Both gradient stops are the same red, so the strip is drawn as a solid colour.
        view.setBackground(new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.parseColor("#FFFF0000"), Color.parseColor("#FFFF0000")}) {
            public GradientDrawable getIns(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
                // setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
                // bottom-left, so each radius is given twice.
                this.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
                return this;
            }
        }.getIns(17, 0, 0, 17));
        // The 40 px top and bottom padding gives the empty strip its visible height.
        view.setPadding(4, 40, 5, 40);
        info.setBackground(new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Color.parseColor("#FF0070FF"), Color.parseColor("#FF0070FF")}) {
            public GradientDrawable getIns(int radius) {
                this.setCornerRadius(radius);
                return this;
            }
        }.getIns(100));
        info.setText("i");
        info.setTextSize(15f);
        info.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        info.setPadding(20, 5, 20, 5);
        info.setTextColor(Color.parseColor("#FFFFFF"));
        info.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        // If decryption fails for any reason, decrypt returns an empty string and the title shows
        // no text.
        textViewTitle.setText(decrypt("kw85udVW/AoyKNgTfyryNQ==", "t.me/ExampleChannel"));
        textViewTitle.setTextSize(17);
        textViewTitle.setTextColor(Color.parseColor("#FFFFF000"));
        textViewTitle.setGravity(Gravity.CENTER);
        textViewTitle.setPadding(25, 40, 10, 40);
        // A missing or unreadable title.ttf asset throws here, and the catch falls back to bold
        // sans-serif.
        try {
            textViewTitle.setTypeface(Typeface.createFromAsset(contexts.getAssets(), "title.ttf"), Typeface.BOLD);
        } catch (Exception ex) {
            textViewTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }
        LinearLayout.LayoutParams Linearparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Linearparam.gravity = Gravity.CENTER_VERTICAL;
        // With weight 1 the row takes any spare width in a parent LinearLayout.
        Linearparam.weight = 1;
        layout.setLayoutParams(Linearparam);
        // The indexes 0, 1 and 2 fix the left-to-right order as strip, badge, title.
        layout.addView(view, 0);
        layout.addView(info, 1);
        layout.addView(textViewTitle, 2);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setElevation(6f);
        layout.setPadding(0, 0, 50, 0);
        // The row's background uses the same 17 px radius as the strip, so the strip's left
        // corners line up with it.
        layout.setBackgroundDrawable(new GradientDrawable() {
            public GradientDrawable getIns(int radius, String color) {
                this.setCornerRadius(radius);
                this.setColor(Color.parseColor(color));
                return this;
            }
        }.getIns(17, "#FFFF0000"));
        toast.setView(layout);
        toast.show();
    }

    // AES key taken from the SHA-256 digest of the password
    private static SecretKey generateKey(String password) throws Exception {
        // The passphrase's UTF-8 bytes are hashed, and the 32-byte digest becomes a 256-bit AES
        // key.
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] key = password.getBytes("UTF-8");
        sha.update(key, 0, key.length);
        key = sha.digest();
        return new SecretKeySpec(key, "AES");
    }

    private static String decrypt(String en, String pass) {
        String dc = "";
        try {
            SecretKeySpec key = (SecretKeySpec) generateKey(pass);
            // "AES" with no mode or padding uses the security provider's default transformation,
            // which must match the one the ciphertext was made with.
            Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.DECRYPT_MODE, key);
            // The input is Base64-decoded first, then decrypted in one doFinal call.
            byte[] des = c.doFinal(Base64.decode(en, Base64.DEFAULT));
            dc = new String(des);
        } catch (Exception ignored) {
        }
        return dc;
    }
}
