/*
 * Right-side panel that picks a play-time limit from four fixed options and stores the chosen
 * option index in BUserSPUtils under SP_LIMITATION_TIME. Each show reads the stored index and
 * highlights the matching row. Tapping a row only moves the highlight. Save writes
 * selectedPosition, notifies the listener and closes the panel. Cancel closes it without writing.
 */
package com.garsavik.sdk.a.ucui.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavik.sdk.a.core.util.SizeUtil;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.base.BUserBaseDialog;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserConstant;
import com.garsavik.sdk.a.ucui.core.ui.util.BUserSPUtils;
import com.garsavik.sdk.a.ucui.core.ui.utils.AnimalUtil;

public class BUserParentalControlDialog extends BUserBaseDialog implements View.OnClickListener{
    /**
     * Entry i of each array matches selection index i in onClick. The code stores that index, not
     * a value from these arrays.
     */
    public static final String[] timeTextList = {"无限制","15分钟", "30分钟", "60分钟"};
    public static final String[] timeValueList = {"0", "15", "30","60"};

    private TextView tvTimeInfinity;
    private TextView tvTime15;
    private TextView tvTime30;
    private TextView tvTime60;
    private Button btnCancel;
    private Button btnSave;

    private OnClickListener mListener;
    /**
     * This holds the highlighted row, so the next selection can undo its styling. It stays null
     * until the first selectedItem call.
     */
    private TextView selectedView;
    private int selectedPosition = 0;


    /**
     * listener may be null, in which case save only stores the index. The context must be an
     * Activity because init casts it.
     */
    public BUserParentalControlDialog(Context context, OnClickListener listener) {
        super(context, R.style.BUserNoFrameDialogTheme_Right);
        this.mListener = listener;
        init((Activity)context);
    }

    private void init(Activity context) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.buser_dialog_parental_contral, null);
        setContentView(view);

        // The views are looked up and wired before the window is sized. Selection styling needs
        // them to exist before show runs.
        initView(view);

        getWindow().setGravity(Gravity.RIGHT);
        Display d = context.getWindowManager().getDefaultDisplay();    //获取屏幕宽、高用

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.width = (int)(d.getWidth() * 0.7);    //设置dialog宽度为屏幕的0.7
        lp.height = d.getHeight();
        getWindow().setAttributes(lp);


        setCanceledOnTouchOutside(true);
    }

    private void initView(View view) {
        tvTimeInfinity = (TextView) view.findViewById(R.id.tv_time_infinity);
        tvTime15 = (TextView) view.findViewById(R.id.tv_time_15);
        tvTime30 = (TextView) view.findViewById(R.id.tv_time_30);
        tvTime60 = (TextView) view.findViewById(R.id.tv_time_60);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnSave = (Button) view.findViewById(R.id.btn_save);

        tvTimeInfinity.setOnClickListener(this);
        tvTime15.setOnClickListener(this);
        tvTime30.setOnClickListener(this);
        tvTime60.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // These row taps only move the highlight; nothing is stored until save runs.
        if(v.getId() == R.id.tv_time_infinity){
            selectedItem(tvTimeInfinity, 0);
        }else if(v.getId() == R.id.tv_time_15){
            selectedItem(tvTime15, 1);
        }else if(v.getId() == R.id.tv_time_30){
            selectedItem(tvTime30, 2);
        }else if(v.getId() == R.id.tv_time_60){
            selectedItem(tvTime60, 3);
        }else if(v.getId() == R.id.btn_cancel){
            AnimalUtil.rotateViewAnimal(getContext(), v, R.anim.buser_zoom_in_out_click);
            // The 100 ms delay lets the click animation play before the panel closes. Nothing is
            // written here.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dismiss();
                }
            }, 100);
        }else if(v.getId() == R.id.btn_save){
            AnimalUtil.rotateViewAnimal(getContext(), v, R.anim.buser_zoom_in_out_click);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // For example, tapping the 30-minute row and then save stores 2.
                    if(selectedView!=null){
                        BUserSPUtils.getInstance().put(BUserConstant.SP_LIMITATION_TIME, selectedPosition);
                    }
                    // The listener runs after the store, so it can read the new index.
                    if(mListener != null){
                        mListener.saveBtn();
                    }
                    dismiss();
                }
            }, 100);
        }
    }

    @Override
    public void show() {
        // This reloads the stored index, defaulting to 0, on every show, so an unsaved selection
        // from an earlier opening is discarded.
        selectedItem(BUserSPUtils.getInstance().getInt(BUserConstant.SP_LIMITATION_TIME, 0));
        super.show();
    }

    /**
     * Indices 1 to 3 map to their rows. Any other value highlights the unlimited row but still
     * keeps timeIndex itself as selectedPosition; for example, a stored 5 stays 5 and would be
     * written back on save.
     */
    private void  selectedItem(int timeIndex){
        switch(timeIndex){
            case 1:
                selectedItem(tvTime15, timeIndex);
                break;
            case 2:
                selectedItem(tvTime30, timeIndex);
                break;
            case 3:
                selectedItem(tvTime60, timeIndex);
                break;
            default:
                selectedItem(tvTimeInfinity, timeIndex);
        }
    }

    private void selectedItem(TextView tv, int index){
        selectedPosition = index;
        // The previous row returns to the dark theme colour, with no background and zero vertical
        // margins.
        if(selectedView!=null){
            selectedView.setTextColor(getContext().getResources().getColor(R.color.buser_theme_color_dark));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                selectedView.setBackground(null);
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)selectedView.getLayoutParams();
            lp.topMargin = 0;
            lp.bottomMargin = 0;
            selectedView.setLayoutParams(lp);
        }
        selectedView = tv;

        selectedView.setTextColor(getContext().getResources().getColor(R.color.buser_text_black));
        // View.setBackground exists only from API 16. On older devices only the text colour and
        // margins mark the selection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            selectedView.setBackground(getContext().getResources().getDrawable(R.drawable.buser_shape_white_radius_16));
        }
        // The cast requires each row to sit directly in a LinearLayout. The 15 dp margins above
        // and below set the selected row apart.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)selectedView.getLayoutParams();
        lp.topMargin = (int)SizeUtil.dp2px(getContext(), 15);
        lp.bottomMargin = (int)SizeUtil.dp2px(getContext(), 15);
        selectedView.setLayoutParams(lp);
    }

    /**
     * Called on the main thread after a save has written the index, and before the dialog
     * dismisses.
     */
    public interface OnClickListener{
        public void saveBtn();
    }
}
