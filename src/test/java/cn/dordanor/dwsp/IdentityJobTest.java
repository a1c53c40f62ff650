/*
 * Drives the identity certification form for three seeded distributors: one new, one rejected and
 * one under review. The new one fills name, ID number and city, picks both ID photos through the
 * chooser dialog and the album, and submits; the store then holds the fields and the uploaded
 * bytes. The rejected one sees the reason, has only the ID number editable, and resubmits keeping
 * the earlier city and photo paths. A form under review has every control disabled.
 */
package cn.dordanor.dwsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;

import backend.Store;
import cn.dordanor.dwsp.activity.IdentityActicity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Identity certification, for a new distributor and for a rejected one sending it again. */
@RunWith(RobolectricTestRunner.class)
public class IdentityJobTest extends Jobs {

    /**
     * The city label is filled from the server's reply, so waiting on it means the form has
     * finished its first load before the test touches it.
     */
    private IdentityActicity open(String phone) {
        signIn(phone);
        IdentityActicity identity = Robolectric.buildActivity(IdentityActicity.class).setup().get();
        waitFor(() -> text(identity, R.id.tv_DistrictID).length() > 0);
        return identity;
    }

    /** Picks a photo from the album through the photo chooser, as a user does. */
    private void pickPhoto(IdentityActicity identity, int box, String name) {
        // The image count is taken first so the wait at the end can tell when this photo's upload
        // reached the store.
        int uploads = server.store.images.size();
        click(identity, box);
        Dialog chooser = ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) chooser.findViewById(android.R.id.content);
        // Taps the album item by its text; clickText searches the dialog's content view for it.
        clickText(items, "从相册中选取");
        Intent pick = shadowOf(identity).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/" + name);
        // The content resolver serves the photo name's own bytes for this URI, so stored images
        // can later be compared with the names.
        shadowOf(identity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(name.getBytes()));
        // Answers the pick request as the album would, with RESULT_OK and the photo's URI.
        shadowOf(identity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        waitFor(() -> server.store.images.size() > uploads);
    }

    /**
     * Depth-first search that clicks the first TextView whose text equals the label; it returns
     * performClick's result, so a match without a click listener yields false and the search goes
     * on to later children.
     */
    private static boolean clickText(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void newDistributorCertifiesWithCityAndUploadedPhotos() {
        IdentityActicity identity = open("13800000000");
        click(identity, R.id.click_confirm);
        // An empty form is refused with the incomplete-form tip.
        assertEquals("请填写完整信息", tip());

        type(identity, R.id.et_UserName, "赵新");
        type(identity, R.id.et_IDNumber, "440106199001010011");
        click(identity, R.id.click_city);
        ListView cities = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The fourth city item (index 3) shows as 杭州 and is saved below as city value "4".
        shadowOf(cities).performItemClick(3);
        assertEquals("杭州", text(identity, R.id.tv_DistrictID));
        click(identity, R.id.click_confirm);
        // Name, ID number and city alone still get the same tip, because both photos are missing.
        assertEquals("请填写完整信息", tip());

        pickPhoto(identity, R.id.click_photo1, "front.jpg");
        // Once a photo is in, its placeholder layout is hidden.
        assertEquals(View.GONE, identity.findViewById(R.id.ll_default1).getVisibility());
        pickPhoto(identity, R.id.click_photo2, "back.jpg");
        click(identity, R.id.click_confirm);
        // A successful submit finishes the screen, which is the signal that the request went
        // through.
        waitFor(identity::isFinishing);

        Store.Distributor saved = server.store.distributorByPhone("13800000000");
        assertEquals("1", saved.identity);
        assertEquals("赵新", saved.certName.value);
        assertEquals("4", saved.certCity.value);
        // Each saved photo value is a key into the store's images, whose bytes are the names
        // registered in pickPhoto.
        assertEquals("front.jpg", new String(server.store.images.get(saved.certFront.value)));
        assertEquals("back.jpg", new String(server.store.images.get(saved.certBack.value)));
    }

    @Test
    public void rejectedDistributorResendsWithLockedCityAndPhotos() {
        IdentityActicity identity = open("13800000003");
        // The ID number arrives with the earlier submission, later than the city, so it is waited
        // for separately.
        waitFor(() -> text(identity, R.id.et_IDNumber).length() > 0);
        assertEquals("身份证号码与照片不符", text(identity, R.id.tv_AuditReason));
        assertEquals(View.VISIBLE, identity.findViewById(R.id.ll_AuditReason).getVisibility());
        assertEquals("深圳", text(identity, R.id.tv_DistrictID));
        assertFalse(identity.findViewById(R.id.et_UserName).isEnabled());
        assertFalse(identity.findViewById(R.id.click_city).isEnabled());
        assertFalse(identity.findViewById(R.id.click_photo1).isEnabled());
        assertFalse(identity.findViewById(R.id.click_photo2).isEnabled());
        EditText idNumber = identity.findViewById(R.id.et_IDNumber);
        assertTrue(idNumber.isEnabled());
        // The ID number starts red and turns back to the normal text colour once edited.
        assertEquals(identity.getResources().getColor(R.color.red), idNumber.getCurrentTextColor());

        type(identity, R.id.et_IDNumber, "440106199212120034");
        assertEquals(identity.getResources().getColor(R.color.text), idNumber.getCurrentTextColor());
        // Lets the looper and any pending replies run before the confirm tap.
        settle();
        click(identity, R.id.click_confirm);
        waitFor(identity::isFinishing);

        Store.Distributor saved = server.store.distributorByPhone("13800000003");
        assertEquals("1", saved.identity);
        assertEquals("440106199212120034", saved.certIdNum.value);
        // City and both photos were locked, so the resubmission keeps the earlier values.
        assertEquals("2", saved.certCity.value);
        assertEquals("Upload/1003/idcard-front.png", saved.certFront.value);
        assertEquals("Upload/1003/idcard-back.png", saved.certBack.value);
    }

    @Test
    public void formUnderReviewIsLocked() {
        IdentityActicity identity = open("13800000001");
        // The under-review text marks the loaded state; the loop then checks that every field,
        // picker and the confirm button are disabled.
        waitFor(() -> "正在审核中...".equals(text(identity, R.id.tv_AuditReason)));
        for (int id : new int[]{R.id.et_UserName, R.id.et_IDNumber, R.id.click_city, R.id.click_photo1,
                R.id.click_photo2, R.id.click_confirm}) {
            assertFalse(identity.findViewById(id).isEnabled());
        }
    }
}
