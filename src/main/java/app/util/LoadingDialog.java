/*
 * Builds a rounded loading dialog entirely in code and shows it at once if the host activity is
 * still alive. The layout is a horizontal row holding an indeterminate spinner and a text label.
 * The window is widened to a fixed dp width and given a transparent background. The dialog is
 * returned either way, so the caller keeps it and must dismiss it.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import codec.StringDecoder;

public class LoadingDialog {
    @SuppressLint("")
    public static Dialog createLoadingDialog(Activity activity){
        Dialog loadingDialog = new Dialog(activity);
        LinearLayout linearLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutParams.setMargins(0,0,0,0);
        linearLayout.setLayoutParams(linearLayoutParams);
        // Padding and corner radius are raw pixels, unlike the dialog width below, which is
        // converted from dp.
        linearLayout.setPadding(16, 20, 16, 20);

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(8);
        // Color.parseColor throws IllegalArgumentException if the decoded string is not a valid
        // color.
        shape.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
        linearLayout.setBackground(shape);

        ProgressBar progressBar = new ProgressBar(activity,null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(progressBarParams);

        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        textViewLayoutParams.leftMargin = 24;
        textView.setLayoutParams(textViewLayoutParams);
        textView.setText(StringDecoder.decode(new byte[]{}, ""));

        linearLayout.addView(progressBar);
        linearLayout.addView(textView);

        loadingDialog.setContentView(linearLayout);
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the width is fixed: 280 dp, converted to pixels for this activity's screen density.
        // The height keeps its default.
        params.width = DimenUtils.dpToPx(activity, 280);
        window.setAttributes(params);
        // The window background is made transparent so only the rounded shape is visible behind
        // the row.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices can
        // check only isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Showing a dialog on a finishing or destroyed activity throws a window-token
            // exception, so in that case the dialog is built but left unshown.
            if ((!activity.isFinishing()) && (!activity.isDestroyed())) {
                loadingDialog.show();
            }
        } else {
            if(!activity.isFinishing()){
                loadingDialog.show();
            }
        }
        // Returned whether or not it was shown.
        return loadingDialog;
    }
}
