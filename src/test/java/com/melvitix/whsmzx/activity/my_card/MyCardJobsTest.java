/*
 * Drives the card-binding screens end to end under Robolectric, using the helpers and stub backend
 * inherited from CardTestBase. Each test taps through real activities, types into fields, and then
 * checks the latest toast, the result page text, the next started intent and what the backend
 * store now holds for the user. The photo and idScreen helpers feed the ID-photo screen with
 * camera and gallery answers. The external storage state each test sets decides whether the
 * camera's answer is accepted.
 */
package com.melvitix.whsmzx.activity.my_card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.bindcard.CardTestBase;
import com.melvitix.whsmzx.activity.payment.PhonePayActivity;
import com.melvitix.whsmzx.activity.personal.MyWalletActivity;
import com.melvitix.whsmzx.activity.result.ResultActivity;
import com.melvitix.whsmzx.fragment.CommonFragment;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.stub.AppDriver;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a card beside the e-account, changing the bound card. */
public class MyCardJobsTest extends CardTestBase {

    /** The result page: its headline and lines. */
    static String result(Activity page) {
        // Joins the headline and the content lines with "|". The first test's expected string
        // shows each line of content_ll coming back as two leading spaces, the text and a newline.
        return text(page, R.id.success_tv) + "|" + AppDriver.texts(page.findViewById(R.id.content_ll));
    }

    @Test
    public void addAnOtherBankCardFromABindFlagEntry() {
        // The bind entry sits in item 0 of the life grid under the account tab. It needs a login,
        // so logIn returns the bind screen that opens afterwards.
        main.findViewById(R.id.ll_myacc).performClick();
        GridView life = (GridView) CommonFragment.newInstance(null).getView().findViewById(R.id.common_gridView);
        life.performItemClick(null, 0, 0);
        MyCardBindActivity bind = (MyCardBindActivity) logIn("zhaoliu");
        // The screen's tokenName must arrive before the card form is submitted.
        await(() -> bind.tokenName != null);
        otherBankCard(bind, "6228480012345678", "13800000004", "中国农业银行");
        // Keeps the filled-in code so it can be typed back after the empty-code check.
        String code = text(bind, R.id.et_captcha);
        type(bind, R.id.et_captcha, "");
        tap(bind, R.id.btn_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_captcha, code);
        tap(bind, R.id.btn_next);
        Activity page = follow();
        // The masked number keeps the first and last four digits: 6228480012345678 becomes
        // 6228****5678.
        assertEquals(bind.getString(R.string.my_bind_card_success) + "|  "
                + bind.getString(R.string.you_bind_card_success) + "\n  6228****5678\n", result(page));
        // The server marks the user's binding with status "0" once the bind succeeds.
        assertEquals("0", server.store().user("zhaoliu").bindStatus());
        page.onBackPressed();
        // Backing out of the result page leads on to the payment screen, not back to the bind
        // form.
        assertEquals(PhonePayActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void addAnAccountHereFromTheWallet() {
        Activity wallet = cityCard("zhangsan");
        tap(wallet, R.id.add_card_ll);
        MyCardBindFirstLoginActivity first = (MyCardBindFirstLoginActivity) follow();
        // The first-login screen shows zhangsan's e-account masked before any input.
        assertEquals("6223****0019", text(first, R.id.account_tv));
        await(() -> first.tokenName != null);
        type(first, R.id.et_pwd, "246810");
        tap(first, R.id.btn_next);
        Activity page = follow();
        assertTrue(result(page).endsWith("6223****0019\n"));
        // The new card is added beside the existing one, so the user now has two.
        assertEquals(2, server.store().user("zhangsan").bindCards.size());
        page.onBackPressed();
        assertEquals(MyWalletActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Takes a photo for a slot of the ID screen: the popup's camera button, the camera's answer. */
    static void photo(IdImgModifyActivity ids, int slot) {
        tap(ids, slot);
        // The popup's take-photo button starts an image-capture intent.
        ids.picPopupWindow.getContentView().findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(ids).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The bitmap goes back in the "data" extra, which is where ACTION_IMAGE_CAPTURE returns a
        // thumbnail when no output Uri was given.
        Bitmap shot = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        shadowOf(ids).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
    }

    /** The ID screen as the missing caller would start it: the logged-in user's e-account as "detail". */
    IdImgModifyActivity idScreen(String user) {
        Activity wallet = cityCard(user);
        Intent intent = new Intent(wallet, IdImgModifyActivity.class);
        // Passes the session's cached account as the parcelable "detail" extra the screen reads.
        intent.putExtra("detail", (android.os.Parcelable) SessionManager.getCache().getAccount(wallet));
        return (IdImgModifyActivity) AppDriver.launch(intent);
    }

    @Test
    public void changeTheBoundCardWithIdPhotos() throws Exception {
        // The camera's answer is only kept with mounted storage, as theCameraNeedsMountedStorage
        // shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        IdImgModifyActivity ids = idScreen("zhangsan");
        photo(ids, R.id.id_positive_iv);
        type(ids, R.id.psw_edt, "135790");
        tap(ids, R.id.next_btn);
        // With only the front photo taken, the back photo is the one reported missing.
        assertEquals(ids.getString(R.string.other_side_bitmap_null_error), ShadowToast.getTextOfLatestToast());

        tap(ids, R.id.id_other_side_iv);
        ids.picPopupWindow.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent gallery = shadowOf(ids).getNextStartedActivity();
        // The pick-photo button asks for any image type.
        assertEquals("image/*", gallery.getType());
        File image = File.createTempFile("id-back", ".jpg");
        // Writes a real 1600x1000 JPEG, so the screen decodes an actual file from the returned
        // Uri.
        ImageIO.write(new BufferedImage(1600, 1000, BufferedImage.TYPE_INT_RGB), "jpg", image);
        shadowOf(ids).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue(((ImageView) ids.findViewById(R.id.id_other_side_iv)).getDrawable() != null);
        photo(ids, R.id.hold_id_positive_iv);
        type(ids, R.id.psw_edt, "135790");
        tap(ids, R.id.next_btn);

        Intent next = next();
        // Flag 0 tells the next screen to run the change of the bound card.
        assertEquals(0, next.getIntExtra("flag", -1));
        Activity change = AppDriver.launch(next);
        type(change, R.id.account_num_edt, "6222020200998877");
        type(change, R.id.phone_edt, "13800000001");
        tap(change, R.id.sMSAuthCode);
        // Waits until the code field holds the code the stub server last sent to that phone
        // number.
        await(() -> text(change, R.id.et_YZM).equals(server.lastSmsCode("13800000001")));
        tap(change, R.id.submit_btn);
        assertEquals(ResultActivity.class.getName(), next().getComponent().getClassName());
        // The change replaces the user's first bound card.
        assertEquals("6222020200998877", server.store().user("zhangsan").bindCards.get(0).number());
    }

    @Test
    public void theCameraNeedsMountedStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        IdImgModifyActivity ids = idScreen("zhangsan");
        photo(ids, R.id.id_positive_iv);
        // The camera still starts, but its answer is refused with this toast.
        assertEquals("SD卡不能用", ShadowToast.getTextOfLatestToast());
        tap(ids, R.id.next_btn);
        // The front slot stayed empty, so the next button reports the missing front photo.
        assertEquals(ids.getString(R.string.positive_bitmap_null_error), ShadowToast.getTextOfLatestToast());
    }
}
