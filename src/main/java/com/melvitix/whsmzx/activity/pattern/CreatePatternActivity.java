/*
 * Runs the screen where the user draws a new gesture pattern and then draws it again to confirm
 * it, with each step modelled by the Stage enum. setStage is the single place that moves between
 * steps: it updates the header text, switches touch input on or off, and sets the lock view's
 * display mode. The current stage and any first pattern are written to the instance state and read
 * back in onCreate. The pattern listener, the click listeners and the delayed clear runnable are
 * separate classes built with this activity. commitPattern stores the chosen pattern locally and
 * then posts an enable request to "patternMng.do", while disablePattern posts the matching disable
 * request.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.DeviceInfo;
import com.melvitix.whsmzx.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatePatternActivity extends BaseActivity implements View.OnClickListener {

    LockPatternView lockView;
    String fromActivity;
    /**
     * Set in onCreate to one of two cancel prompts, depending on the "from" extra.
     */
    String cancelTipMessage;
    private static final String UI_STAGE_KEY = "uiStage";
    private static final String PATTERN_KEY = "chosenPattern";
    protected TextView headerText;
    /**
     * Always set to "1" in onCreate, whatever the intent carries.
     */
    String modeFlag;
    String openFlagValue;
    String targetClassName;
    Bundle extras;
    TextView againText;
    private Button cancelButton;
    private Button backButton;
    /**
     * Stays null until a first pattern exists or one is restored from saved state. The preview and
     * save code skip their work while it is null.
     */
    protected List<LockPatternView.Cell> chosenPattern = null;
    /**
     * Holds the step last passed to setStage. onCreate always replaces this default.
     */
    Stage stage = Stage.Introduction;
    /**
     * Indexed as [row][column] to match LockPatternView.Cell. initPreviewGrid replaces this array.
     */
    private View[][] previewGrid = new View[3][3];
    /**
     * Every stage uses this as its footer message.
     */
    private static final int NO_VALUE = -1;
    private PatternChecker patternStore;
    /**
     * Holds all nine grid cells, so that clearPreview can reset every preview square whatever was
     * drawn.
     */
    private final List<LockPatternView.Cell> allCells = new ArrayList<LockPatternView.Cell>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.setStatusBarColor(this, R.color.color_333333);
        extras = getIntent().getExtras();
        modeFlag = "1";
        openFlagValue = CommonUtil.getBundleString(extras, "openflag", "");
        // MainActivity's class name is passed as the fallback for the "classname" extra, and the
        // same name is passed for "from" below.
        targetClassName = CommonUtil.getBundleString(extras, "classname", MainActivity.class.getName());
        fromActivity = CommonUtil.getBundleString(extras, "from", MainActivity.class.getName());
        setContentView(R.layout.pattern_create);
        // Cells are added row by row, so a cell's list index is row*3+column. For example, (1,2)
        // is at index 5.
        allCells.add(LockPatternView.Cell.of(0, 0));
        allCells.add(LockPatternView.Cell.of(0, 1));
        allCells.add(LockPatternView.Cell.of(0, 2));
        allCells.add(LockPatternView.Cell.of(1, 0));
        allCells.add(LockPatternView.Cell.of(1, 1));
        allCells.add(LockPatternView.Cell.of(1, 2));
        allCells.add(LockPatternView.Cell.of(2, 0));
        allCells.add(LockPatternView.Cell.of(2, 1));
        allCells.add(LockPatternView.Cell.of(2, 2));
        lockView = (LockPatternView) this.findViewById(R.id.gesturepwd_create_lockview);
        headerText = (TextView) this.findViewById(R.id.gesturepwd_create_text);
        lockView.setOnPatternListener(patternListener);
        lockView.setTactileFeedbackEnabled(true);
        cancelButton = (Button) findViewById(R.id.cancelBtn);
        backButton = (Button) findViewById(R.id.backBtn);
        // The comparison is against the short name "PatternSettingActivity". The fallback is
        // MainActivity's fully qualified name, so it never matches and an intent without "from"
        // takes the else branch.
        if (fromActivity != null && fromActivity.equals("PatternSettingActivity")) {
            cancelTipMessage = "确定不设置手势密码？";
            cancelButton.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.VISIBLE);
        } else {
            cancelTipMessage = "确定不设置手势密码？如需打开手势密码，请在\"个人设置\"中开启";
            backButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }
        againText = (TextView) this.findViewById(R.id.gesturepwd_again);
        initPreviewGrid();
        // On a fresh start the flow begins at Introduction. Otherwise the first pattern and the
        // stage are restored, in that order, so that a restored NeedToConfirm stage can already
        // draw the preview.
        if (savedInstanceState == null) {
            setStage(Stage.Introduction);
        } else {
            String patternString = savedInstanceState.getString(PATTERN_KEY);
            if (patternString != null) {
                chosenPattern = PatternChecker.stringToPattern(patternString);
            }
            // This reads the ordinal written by onSaveInstanceState. Reordering the Stage
            // constants would restore the wrong stage.
            setStage(Stage.values()[savedInstanceState.getInt(UI_STAGE_KEY)]);
        }
        patternStore = new PatternChecker(this);
        cancelButton.setOnClickListener(new OpenDialogClickListener(this));
        backButton.setOnClickListener(new OpenConfirmDialogClickListener(this));
        againText.setOnClickListener(new ResetStageClickListener(this));
    }

    private void initPreviewGrid() {
        previewGrid = new View[3][3];
        previewGrid[0][0] = findViewById(R.id.gesturepwd_setting_preview_0);
        previewGrid[0][1] = findViewById(R.id.gesturepwd_setting_preview_1);
        previewGrid[0][2] = findViewById(R.id.gesturepwd_setting_preview_2);
        previewGrid[1][0] = findViewById(R.id.gesturepwd_setting_preview_3);
        previewGrid[1][1] = findViewById(R.id.gesturepwd_setting_preview_4);
        previewGrid[1][2] = findViewById(R.id.gesturepwd_setting_preview_5);
        previewGrid[2][0] = findViewById(R.id.gesturepwd_setting_preview_6);
        previewGrid[2][1] = findViewById(R.id.gesturepwd_setting_preview_7);
        previewGrid[2][2] = findViewById(R.id.gesturepwd_setting_preview_8);
    }

    /**
     * This only marks the cells of the pattern as selected and never unmarks any. clearPreview is
     * what resets the grid.
     */
    private void showChosenPreview() {
        if (chosenPattern == null) {
            return;
        }
        for (LockPatternView.Cell cell : chosenPattern) {
            previewGrid[cell.getRow()][cell.getColumn()].setBackgroundResource(R.drawable.gesture_create_grid_selected);
        }
    }

    final void clearPreview() {
        for (LockPatternView.Cell cell : allCells) {
            previewGrid[cell.getRow()][cell.getColumn()].setBackgroundResource(R.drawable.gesture_create_grid_unselected);
        }
    }

    @Override
    protected void setCurrentView() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The stage is saved as its enum ordinal, so it depends on the constant order.
        outState.putInt(UI_STAGE_KEY, stage.ordinal());
        if (chosenPattern != null) {
            outState.putString(PATTERN_KEY, PatternChecker.patternToString(chosenPattern));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of zero means holding the key down acts only once. From HelpScreen, back
        // returns to Introduction. In any other stage it calls onBackPressed and the method still
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (stage == Stage.HelpScreen) {
                setStage(Stage.Introduction);
                return true;
            } else {
                onBackPressed();
            }
        }
        // The menu key opens the help screen, but only from the Introduction stage.
        if (keyCode == KeyEvent.KEYCODE_MENU && stage == Stage.Introduction) {
            setStage(Stage.HelpScreen);
            return true;
        }
        return false;
    }

    final void setStage(Stage stage) {
        this.stage = stage;
        if (stage == Stage.ChoiceTooShort) {
            // The too-short message is a format string, filled in here with the value 4.
            headerText.setText(getResources().getString(stage.headerMessage, 4));
        } else {
            headerText.setText(stage.headerMessage);
        }
        if (stage.patternEnabled) {
            lockView.enableInput();
        } else {
            lockView.disableInput();
        }
        // Correct is set first so that only ChoiceTooShort and ConfirmWrong, which override it
        // below, show the Wrong mode.
        lockView.setDisplayMode(LockPatternView.DisplayMode.Correct);
        switch (this.stage) {
            case Introduction:
                lockView.clearPattern();
                break;
            case HelpScreen:
                break;
            case ChoiceTooShort:
                lockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                this.resetAfterDelay();
                break;
            case FirstChoiceValid:
                break;
            case NeedToConfirm:
                // The confirm step clears the drawing but shows the first pattern in the small
                // preview grid.
                lockView.clearPattern();
                showChosenPreview();
                break;
            case ConfirmWrong:
                lockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                this.resetAfterDelay();
                break;
            case ChoiceConfirmed:
                break;
        }
    }

    /**
     * Removing any pending clear first means repeated errors restart the 2000 ms timer, so only
     * one clear is ever queued.
     */
    private void resetAfterDelay() {
        lockView.removeCallbacks(clearRunnable);
        lockView.postDelayed(clearRunnable, 2000L);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so these objects
     * exist when onCreate registers them.
     */
    Runnable clearRunnable = new ResetPatternRunnable(this);

    /**
     * The pattern listener that responds according to a user choosing a new
     * lock pattern.
     */
    protected LockPatternView.OnPatternListener patternListener = new CreatePatternListener(this);


    /**
     * The pattern is saved through patternStore before the enable request is sent. This relies on
     * chosenPattern having been set earlier in the flow.
     */
    final void commitPattern() {
        patternStore.savePattern(chosenPattern);
        enablePattern();
    }

    /**
     * 打开手势密码
     */
    private void enablePattern() {

        JSONObject jsonReqData = new JSONObject();
        try {
            // The login id for enabling is read from the "MobilePhone" preference. Its comment
            // marks patternFlag as "0" for enable and "1" for disable.
            jsonReqData.put("LoginId", PrefUtil.getString(this, "MobilePhone", ""));// 登陆Id
            jsonReqData.put("patternFlag", "0");// 0:打开1:关闭
            jsonReqData.put("Type", "HTTP.ANDROID");// 请求方式
            jsonReqData.put("NopwdLoginType", "C");
            jsonReqData.put("LoginType", "B");
            DeviceInfo deviceInfo = new DeviceInfo(this);
            jsonReqData.put("deviceToken", CommonUtil.nullToEmpty(deviceInfo.getDeviceId()));// 设备识别码
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is handed to SavePatternCallback, which gets this activity, and "请稍候..." is
        // shown as the loading message.
        new NetworkRequestTask(this, "patternMng.do", jsonReqData, 1, new SavePatternCallback(this))
                .withLoadingMessage("请稍候...")
                .execute();
    }

    /**
     * 关闭手势密码
     */
    final void disablePattern() {
        JSONObject jsonReqData = new JSONObject();
        try {
            // The disable request reads the "LoginId" preference and sets patternFlag to "1". The
            // other fields match the enable request.
            jsonReqData.put("LoginId", PrefUtil.getString(this, "LoginId", ""));// 登陆Id
            jsonReqData.put("Type", "HTTP.ANDROID");// 请求方式
            jsonReqData.put("LoginType", "B");
            jsonReqData.put("patternFlag", "1");// 0:打开1:关闭
            jsonReqData.put("NopwdLoginType", "C");
            DeviceInfo deviceInfo = new DeviceInfo(this);
            jsonReqData.put("deviceToken", CommonUtil.nullToEmpty(deviceInfo.getDeviceId()));// 设备识别码
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply goes to DisablePatternCallback, with the default loading indicator.
        new NetworkRequestTask(this, "patternMng.do", jsonReqData, 1,
                new DisablePatternCallback(this)).withDefaultLoading().execute();
    }

    /**
     * The stages of creating a lock pattern.
     */
    protected enum Stage {

        /**
         * The declaration order is persisted through the ordinals saved in onSaveInstanceState.
         * The third argument decides whether setStage enables drawing.
         */
        Introduction(R.string.lockpattern_recording_intro_header, NO_VALUE, true),
        HelpScreen(R.string.lockpattern_settings_help_how_to_record, NO_VALUE, false),
        ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, NO_VALUE, true),
        FirstChoiceValid(R.string.lockpattern_pattern_entered_header, NO_VALUE, false),
        NeedToConfirm(R.string.lockpattern_need_to_confirm, NO_VALUE, true),
        ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, NO_VALUE, true),
        ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, NO_VALUE, false);

        /**
         * @param headerMessage The message displayed at the top.
         * @param footerMessage The footer message.
         * @param patternEnabled Whether the pattern widget is enabled.
         */
        Stage(int headerMessage, int footerMessage, boolean patternEnabled) {
            this.headerMessage = headerMessage;
            this.footerMessage = footerMessage;
            this.patternEnabled = patternEnabled;
        }

        /**
         * This is a string resource id that setStage passes to setText or getString.
         */
        final int headerMessage;

        final int footerMessage;

        /**
         * When false, setStage calls disableInput, so the user cannot draw.
         */
        final boolean patternEnabled;

    }

}
