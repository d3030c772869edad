/*
 * Full-screen, centred notice dialog with a title, body text, an optional close icon and up to two
 * buttons. It is configured through Builder, which fills a DialogParams object. create passes that
 * object to the constructor. init inflates the layout and looks up the views, then applies the
 * params once: setAppearance sets text and visibility, and setEvent wires the clicks. Every button
 * click plays a short animation, waits 100 ms, calls the matching listener if one is set, and then
 * dismisses the dialog.
 */
package com.garsavik.sdk.a.ucui.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.method.MovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.base.BUserBaseDialog;
import com.garsavik.sdk.a.ucui.core.ui.utils.AnimalUtil;

public class BUserInformDialog extends BUserBaseDialog {
    private Context mContext;
    private DialogParams mParams;

    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnInactive;
    private Button btnActive;


    /**
     * params may be null. In that case the inflated layout is shown unchanged and no click
     * handlers are attached. The context must be an Activity because init casts it.
     */
    public BUserInformDialog(@NonNull Context context, DialogParams params) {
        super(context);
        this.mContext = context;
        this.mParams = params;
        init();
    }

    private void init(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(mContext, R.layout.buser_dialog_inform, null);
        setContentView(view);

        getWindow().setGravity(Gravity.CENTER);
        // The window takes the display's full width and height, so the layout inside positions the
        // visible card.
        Display d = ((Activity)mContext).getWindowManager().getDefaultDisplay();    //获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = d.getHeight();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);

        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        btnInactive = (Button) view.findViewById(R.id.btn_inactive);
        btnActive = (Button) view.findViewById(R.id.btn_active);

        // A touch outside does not close the dialog, so the close icon and the buttons are the
        // in-layout ways to close it.
        setCanceledOnTouchOutside(false);

        if (mParams != null) {
            initByParams();
        }
    }

    private void initByParams() {
        setAppearance();
        setEvent();
    }

    /**
     * 设置控件外观
     */
    private void setAppearance() {
        // The close icon stays hidden unless the builder called one of the showIvClose overloads.
        ivClose.setVisibility(mParams.isShowIvClose?View.VISIBLE:View.GONE);
        tvTitle.setText(mParams.tvTitleText);
        tvContent.setText(mParams.tvContentText);
        // The TextView's movement method changes only when one was supplied with
        // setTvContent(text, move).
        if (mParams.tvContentMove != null) {
            tvContent.setMovementMethod(mParams.tvContentMove);
        }

        // A null label hides the button. An empty string still shows it, with no text. The active
        // button below follows the same rule.
        if (mParams.btnInactiveText != null) {
            btnInactive.setVisibility(View.VISIBLE);
            btnInactive.setText(mParams.btnInactiveText);
        } else {
            btnInactive.setVisibility(View.GONE);
        }

        if (mParams.btnActiveText != null) {
            btnActive.setVisibility(View.VISIBLE);
            btnActive.setText(mParams.btnActiveText);
        } else {
            btnActive.setVisibility(View.GONE);
        }
    }

    /**
     * 设置控件事件
     */
    private void setEvent(){

        View.OnClickListener inactiveClick = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // This checks the inactive button's visibility, not the clicked view. A tap on the
                // close icon therefore animates only while the inactive button is visible.
                if(btnInactive.getVisibility() == View.VISIBLE){
                    AnimalUtil.rotateViewAnimal(mContext, v, R.anim.buser_zoom_in_out_click);
                }
                // The 100 ms delay lets the click animation start before the dialog closes. The
                // listener runs before dismiss, so it is called while the dialog is still showing.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (mParams.inactiveListener != null) {
                            mParams.inactiveListener.onBtnClick();
                        }
                        dismiss();
                    }
                }, 100);
            }
        };

        View.OnClickListener activeClick = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnimalUtil.rotateViewAnimal(mContext, v, R.anim.buser_zoom_in_out_click);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (mParams.activeListener != null) {
                            mParams.activeListener.onBtnClick();
                        }
                        dismiss();
                    }
                }, 100);
            }
        };

        // The close icon and the inactive button share one handler, so both report through
        // inactiveListener.
        ivClose.setOnClickListener(inactiveClick);
        btnInactive.setOnClickListener(inactiveClick);
        btnActive.setOnClickListener(activeClick);
    }



    /**
     * Only Builder writes these fields. The defaults give a hidden close icon and a fixed default
     * title; with the other fields null, both buttons are hidden.
     */
    private static class DialogParams {
        private Boolean isShowIvClose = false;
        private CharSequence tvTitleText = "温馨提示";
        private CharSequence tvContentText;
        private MovementMethod tvContentMove;
        private CharSequence btnInactiveText;
        private CharSequence btnActiveText;
        private InactiveListener inactiveListener;
        private ActiveListener activeListener;
    }

    public static class Builder {
        private Context context;
        private DialogParams params;

        private Builder(Context context) {
            this.context = context;
            params = new DialogParams();
        }

        /**
         * This is the builder's only entry point, and each call starts from a fresh DialogParams.
         */
        public static Builder setContext(@NonNull Context context) {

            return new Builder(context);
        }

        public Builder showIvClose() {
            params.isShowIvClose = true;
            return this;
        }

        /**
         * This shares inactiveListener with setBtnInactive(text, listener). Whichever of the two
         * is called last sets the listener.
         */
        public Builder showIvClose(InactiveListener listener) {
            params.isShowIvClose = true;
            params.inactiveListener = listener;
            return this;
        }

        public Builder setTvTitle(CharSequence text) {
            params.tvTitleText = text;
            return this;
        }

        public Builder setTvContent(CharSequence text) {
            params.tvContentText = text;
            return this;
        }

        public Builder setTvContent(CharSequence text, MovementMethod move) {
            params.tvContentText = text;
            params.tvContentMove = move;
            return this;
        }

        public Builder setBtnInactive(CharSequence text) {
            params.btnInactiveText = text;
            return this;
        }

        public Builder setBtnInactive(CharSequence text, InactiveListener listener) {
            params.btnInactiveText = text;
            params.inactiveListener = listener;
            return this;
        }

        public Builder setBtnActive(CharSequence text) {
            params.btnActiveText = text;
            return this;
        }

        public Builder setBtnActive(CharSequence text, ActiveListener listener) {
            params.btnActiveText = text;
            params.activeListener = listener;
            return this;
        }

        /**
         * The dialog is built but not shown, and the caller must call show(). Calling create twice
         * gives two dialogs that share the same params object.
         */
        public BUserInformDialog create() {
            BUserInformDialog dialog = new BUserInformDialog(this.context, this.params);
            return dialog;
        }
    }

    /**
     * Callback for the close icon or the inactive button. It runs on the main thread, just before
     * the dialog dismisses.
     */
    public interface InactiveListener {
        void onBtnClick();
    }

    public interface ActiveListener {
        void onBtnClick();
    }
}
