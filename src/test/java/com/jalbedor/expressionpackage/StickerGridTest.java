/*
 * Robolectric tests of the sticker tab: each test starts MainActivity, switches to the main tab
 * and drives the sticker RecyclerView by clicking its item views. Every tap is expected to open an
 * ImgActionDialog, whose buttons save the sticker under Pictures/expression or share it. The tests
 * then check the toast text, the files found by gallery() and the intent the activity starts.
 * Whether QQ counts as installed is decided per test through the shadow package manager.
 */
package com.jalbedor.expressionpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.jalbedor.expressionpackage.dialog.ImgActionDialog;
import com.jalbedor.expressionpackage.ui.activity.ShareActivity;
import com.jalbedor.expressionpackage.ui.fragment.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The sticker grid: save a sticker, share it to WeChat or QQ, and the share screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerGridTest extends AppTest {
    /**
     * Both fields are set again by openGrid before every test, so no view state carries over
     * between tests.
     */
    private MainActivity activity;
    private RecyclerView grid;

    @Before
    public void openGrid() {
        activity = Robolectric.setupActivity(MainActivity.class);
        click(activity, R.id.tab_main);
        grid = activity.findViewById(R.id.recyclerview);
    }

    /**
     * getChildAt counts laid-out child views, not adapter items, so position means the n-th view
     * shown; it matches the adapter position only while the grid is unscrolled.
     */
    private Dialog tapSticker(int position) {
        grid.getChildAt(position).performClick();
        idle();
        // This is whatever dialog was shown last, so it is the sticker's dialog only if the click
        // actually opened one.
        return ShadowDialog.getLatestDialog();
    }

    private File[] gallery() {
        // listFiles gives null while the folder does not yet exist; the empty array lets tests
        // read length before anything is saved.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "expression").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void gridShowsTheStickersInThreeColumnsAndATapOpensTheActions() {
        assertEquals(45, grid.getAdapter().getItemCount());
        assertEquals(3, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        Dialog dialog = tapSticker(1);
        assertTrue(dialog instanceof ImgActionDialog && dialog.isShowing());
    }

    /**
     * Detaching and re-attaching rebuilds the fragment's view on the same fragment; a count of 45
     * rather than 90 shows that the sticker list is not appended twice.
     */
    @Test
    public void gridRebuiltOnTheSamePageShowsEachStickerOnce() {
        MainFragment page = page(activity, MainFragment.class);
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(45, ((RecyclerView) page.getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void saveWritesTheStickerToTheGallery() {
        Dialog dialog = tapSticker(0);
        dialog.findViewById(R.id.save).performClick();
        idle();
        assertEquals("保存成功", toast());
        assertFalse(dialog.isShowing());
        assertEquals(1, gallery().length);
        Bitmap saved = BitmapFactory.decodeFile(gallery()[0].getPath());
        Bitmap sticker = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.like_001);
        // sameAs compares size, pixel config and every pixel, so the saved file must decode to
        // exactly the like_001 bitmap.
        assertTrue(saved.sameAs(sticker));
    }

    @Test
    public void weChatSharesNothingWithoutWeChatAndRefusesAMissingFile() {
        tapSticker(2).findViewById(R.id.weixin).performClick();
        tapSticker(2).findViewById(R.id.friends).performClick();
        idle();
        // One file per tap shows that each WeChat button saves the sticker before anything else
        // happens, and nothing is started because WeChat is not installed.
        assertEquals(2, gallery().length);
        assertNull(nextStarted(activity));
        page(activity, MainFragment.class).shareImgToWeixin(new File(activity.getCacheDir(), "missing.png").getPath(), 1);
        assertEquals("文件不存在", toast());
    }

    @Test
    public void qqSaysItIsMissingOrGetsTheSavedImage() {
        tapSticker(0).findViewById(R.id.qq).performClick();
        idle();
        assertEquals("您还没有安装QQ", toast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // The package name alone is what makes QQ count as installed for the second tap.
        shadowOf(activity.getPackageManager()).installPackage(qq);
        tapSticker(0).findViewById(R.id.qq).performClick();
        idle();
        Intent sent = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        // The stream is a content Uri, not a file path.
        assertEquals("content", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void shareScreenShowsTheSavedPictureAndHandsItToQq() {
        tapSticker(0).findViewById(R.id.save).performClick();
        idle();
        String path = gallery()[0].getPath();
        // The path of the just-saved picture is handed over as the "path" extra.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("path", path)).setup().get();
        assertTrue(((ImageView) share.findViewById(R.id.img)).getDrawable() != null);
        click(share, R.id.qq);
        // QQ was never installed in this test, so the share screen gives the same refusal as the
        // grid.
        assertEquals("您还没有安装QQ", toast());
        click(share, R.id.friends);
        assertNull(nextStarted(share));
    }
}
