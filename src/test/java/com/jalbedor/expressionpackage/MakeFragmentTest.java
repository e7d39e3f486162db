/*
 * Tests the sticker editor on MainActivity's make tab, with native graphics so bitmaps are really
 * drawn and their pixels can be compared. Each test opens the tab and keeps the editor view, its
 * StickerView and its RecyclerView; addListSticker taps the list's first row. Text stickers
 * round-trip through EditActivity by activity result. Saving goes through a permission check and a
 * SaveDialog before ShareActivity is started with the path of the written file.
 */
package com.jalbedor.expressionpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalbedor.expressionpackage.dialog.SaveDialog;
import com.jalbedor.expressionpackage.ui.activity.EditActivity;
import com.jalbedor.expressionpackage.ui.activity.ShareActivity;
import com.jalbedor.expressionpackage.ui.fragment.MakeFragment;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The sticker editor: its two lists, text stickers, clear, and saving the picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeFragmentTest extends AppTest {
    private MainActivity activity;
    private View editor;
    private StickerView stickView;
    private RecyclerView list;

    @Before
    public void openEditor() {
        activity = Robolectric.setupActivity(MainActivity.class);
        click(activity, R.id.tab_make);
        editor = page(activity, MakeFragment.class).getView();
        stickView = editor.findViewById(R.id.stickView);
        // The same list shows body or face stickers, and its item count changes with the radio
        // buttons.
        list = editor.findViewById(R.id.recyclerview);
    }

    private void tap(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    private void addListSticker() {
        // Needs a laid-out first child; the click in openEditor idles, which gives the list its
        // layout frame.
        list.getChildAt(0).performClick();
        idle();
    }

    @Test
    public void bodyAndFaceListsSwitchAndATapAddsThatSticker() {
        // The body list shows 11 items by default, and the face list shows 10.
        assertEquals(11, list.getAdapter().getItemCount());
        tap(R.id.rb_face);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(stickView.isNoneSticker());
        addListSticker();
        assertFalse(stickView.isNoneSticker());
    }

    @Test
    public void textStickerComesBackFromEditActivityAndCancelAddsNothing() {
        tap(R.id.rb_text);
        // The text button starts EditActivity for a result; the test supplies that result itself.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // A cancelled result carries no data and must add no sticker.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_CANCELED, null);
        assertTrue(stickView.isNoneSticker());
        tap(R.id.rb_text);
        edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("text", "你好").putExtra("color", Color.RED));
        assertFalse(stickView.isNoneSticker());
    }

    @Test
    public void editActivityReturnsTheTextAndColourAndRefusesEmptyText() {
        EditActivity edit = Robolectric.setupActivity(EditActivity.class);
        // Confirming empty text is refused with a toast, and the activity stays open.
        click(edit, R.id.confirm);
        assertEquals("文字不能为空", toast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.edit_text, "你好");
        // The red swatch sets the value returned in the color extra.
        click(edit, R.id.color_red);
        click(edit, R.id.confirm);
        ShadowActivity shadow = shadowOf(edit);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("你好", shadow.getResultIntent().getStringExtra("text"));
        assertEquals(Color.RED, shadow.getResultIntent().getIntExtra("color", 0));
    }

    @Test
    public void clearRemovesTheStickersOrSaysItIsEmpty() {
        addListSticker();
        // The first clear removes the sticker; the second finds nothing and only shows the
        // already-empty toast.
        tap(R.id.clear);
        assertTrue(stickView.isNoneSticker());
        tap(R.id.clear);
        assertEquals("已经清空啦", toast());
    }

    @Test
    public void saveWritesThePictureWithItsStickersAndOkOpensSharing() {
        // Granting these first lets save go straight to the dialog instead of asking for
        // permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A render of the empty sticker view, compared with the saved file at the centre pixel.
        Bitmap empty = snapshot();
        addListSticker();
        tap(R.id.save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SaveDialog && dialog.isShowing());
        assertEquals(activity.getString(R.string.save_tip), text(dialog.getWindow().getDecorView(), R.id.msg));
        dialog.findViewById(R.id.ok).performClick();
        Intent share = nextStarted(activity);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The path extra names the saved file; decoding it proves it was written as an image.
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("path"));
        // Equal widths show the file is the sticker view rendered at its full size.
        assertEquals(stickView.getWidth(), saved.getWidth());
        int x = saved.getWidth() / 2, y = saved.getHeight() / 2;
        // The centre pixel differs from the empty render only if the added sticker was drawn into
        // the file.
        assertNotEquals(empty.getPixel(x, y), saved.getPixel(x, y));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveWithPermissionDeniedSaysSo() {
        // Nothing has been granted, so save asks for permissions instead of showing the dialog.
        tap(R.id.save);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Answers every requested permission as denied, under the request's own code, as the
        // system would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals("权限获取失败", toast());
    }

    private Bitmap snapshot() {
        // Same size as the view, in ARGB_8888, so each pixel compares exactly against the decoded
        // file.
        Bitmap bitmap = Bitmap.createBitmap(stickView.getWidth(), stickView.getHeight(), Bitmap.Config.ARGB_8888);
        stickView.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }
}
