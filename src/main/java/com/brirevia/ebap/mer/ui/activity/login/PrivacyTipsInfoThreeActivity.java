package com.brirevia.ebap.mer.ui.activity.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;

import java.io.File;

/**
 * 特约商户合作协议：显示刚下载到 getStorageRoot(ctx,null)/download/pdf/ 的协议 PDF（最新的一个），每页一张图
 */
public class PrivacyTipsInfoThreeActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("特约商户合作协议", null, 0, 0, null);
    }

    @Override
    protected void initData() {
        File newest = null;
        // listFiles returns null when the directory is missing or unreadable. That case, and an
        // empty directory, ends at the toast below.
        File[] files = new File(MerchantUtils.getStorageRoot(getActivity(), null) + "/download/pdf/").listFiles();
        if (files != null) {
            for (File file : files) {
                // Directories are skipped. Because the test is ">=", the file met later in
                // listFiles order wins a tie on timestamps.
                if (file.isFile() && (newest == null || file.lastModified() >= newest.lastModified())) {
                    newest = file;
                }
            }
        }
        if (newest == null) {
            showToast("协议下载页面不存在");
            return;
        }
        LinearLayout llPages = (LinearLayout) findViewById(R.id.ll_pdf_pages);
        // Try-with-resources closes the renderer and then the descriptor, on success and on
        // failure alike.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(newest, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // The bitmap is sized at one pixel per PDF point, so an A4 page gives 595 × 842.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                // Parts of the page with no paint render transparent. The white fill makes them
                // read as paper.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so this close must come before
                // the next openPage.
                page.close();
                ImageView ivPage = new ImageView(getActivity());
                ivPage.setAdjustViewBounds(true);
                ivPage.setImageBitmap(bitmap);
                llPages.addView(ivPage);
            }
        } catch (Exception | LinkageError e) {
            // LinkageError: a platform without the renderer's native part
            LogUtil2.error("协议文件打开失败：" + e.getMessage());
            showToast("协议文件打开失败");
        }
    }

    @Override
    protected void handler(Message msg) {
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_tips_info_three;
    }
}
