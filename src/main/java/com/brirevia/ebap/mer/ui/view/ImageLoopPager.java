/*
 * Drives a ViewPager banner over a fixed list of page views, with optional dot indicators and
 * timed auto-advance. The constructor stores its inputs and calls initPager, which installs an
 * adapter that binds each page as it is instantiated, either through an OnBannerBindListener or
 * through bindAdItem, which loads a remote ad image with Glide or sets a local resource from the
 * AppSession banner list. A background loop thread posts the current index to loopHandler every
 * five seconds, and loopHandler moves the pager on the thread that built this object. Page
 * selection repaints the dots, and the loop thread is started on window attach and interrupted on
 * detach.
 */
package com.brirevia.ebap.mer.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.application.MainApplication;
import com.brirevia.ebap.mer.config.UrlConfig;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.respons.login.AdvertisingListResponse;
import com.brirevia.ebap.mer.ui.activity.mine.MineHtmlActivity;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 图片轮播控件
 *
 */
public class ImageLoopPager {

  private Context context;
  private ViewPager viewPager; //ViewPager
  private LinearLayout indicatorLayout; //指示点Layout
  private OnBannerBindListener bindListener; //图片关联控件监听
  private int selectedDotRes; //指示点选中图片
  private int unselectedDotRes; //指示点未选中图片
  /**
   * Read once in initPager; when false, no loop thread or attach listener is set up.
   */
  private boolean loopEnabled; //无限轮播

  private PagerAdapter pagerAdapter;

  /**
   * Supplies both the adapter's pages and the dot count; each view is added to the pager directly,
   * so it must have no other parent when instantiated.
   */
  private List<View> pageViews; //viewPager里的views
  /**
   * Receives messages 1030 and 1031 from scroll callbacks, and only when remoteImages is false.
   */
  private Handler pageHandler; //页面Handler

  /**
   * Next page index the loop posts; waitNextPage keeps it within 0..size-1 by wrapping.
   */
  private AtomicInteger currentIndex = new AtomicInteger(0); //当前页面索引
  private boolean autoPlay = true; //自动轮播
  /**
   * Null when no loop is running; startLoop uses it to avoid starting a second thread, and detach
   * clears it so a later attach can start a new one.
   */
  private Thread loopThread; //轮播线程

  /**
   * Created with the no-argument constructor, so it is bound to the Looper of the thread that
   * builds the ImageLoopPager; this is how the loop thread's index reaches setCurrentItem on that
   * thread.
   */
  private final Handler loopHandler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      // An index equal to the page count jumps to page 1, and any other index is applied as is;
      // both branches act only for remote images, so local banners do not auto-advance.
      if (msg.what == pageViews.size() && remoteImages) {
        viewPager.setCurrentItem(1);
      } else {
        if(remoteImages){
        viewPager.setCurrentItem(msg.what);
        }
      }
      super.handleMessage(msg);
    }
  };

  /**
   * Chooses remote (Glide from a download URL) or local (resource ID) binding, and also gates
   * auto-advance, ad clicks and the scroll messages.
   */
  private boolean remoteImages = false; //远程图片
  
  public ImageLoopPager(Context context, boolean loopEnabled, ViewPager viewPager, List<View> pageViews,
                        LinearLayout indicatorLayout, int selectedDotRes, int unselectedDotRes, boolean remoteImages,Handler pageHandler) {
    this.context = context;
    this.loopEnabled = loopEnabled;
    this.viewPager = viewPager;
    this.pageViews = pageViews;
    this.indicatorLayout = indicatorLayout;
    this.selectedDotRes = selectedDotRes;
    this.unselectedDotRes = unselectedDotRes;
    this.remoteImages = remoteImages;
    this.pageHandler = pageHandler;
  
    // Must run last, after every field it reads has been set.
    initPager();
  }

  /**
   * 图片轮播显示间隔
   */
  private void waitNextPage() {
    // With 3 pages the index goes 0, 1, 2; then 3 is above 2, so it drops by 3 back to 0.
    currentIndex.incrementAndGet(); //线程安全地加1
    if (currentIndex.get() > pageViews.size() - 1) {
      currentIndex.getAndAdd(-pageViews.size());
    }
    try {
      // The detach interrupt normally lands during this sleep; restoring the interrupt flag in the
      // catch lets the loop's while condition see it and end the thread.
      Thread.sleep(5000);
    } catch (InterruptedException ignore){ Thread.currentThread().interrupt(); }
  }

  private void initPager() {
    pagerAdapter = new PagerAdapter() {
      @Override
      public int getCount() {
        return pageViews.size();
      }

      @Override
      public int getItemPosition(Object object) {
        View v = (View) object;
        // Returning POSITION_NONE for views no longer in pageViews lets notifyDataSetChanged drop
        // them, while views still present keep their list index.
        if (pageViews.contains(v)) {
          return pageViews.indexOf(v);
        } else {
          return POSITION_NONE;
        }
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the container; it stays in pageViews so it can be added
        // again later.
        container.removeView(pageViews.get(position));
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        // Pages are the caller's own views, not new ones, so the same instance is re-added each
        // time it scrolls back into range.
        container.addView(view,0);

        //图片数据关联到控件
        if (bindListener != null) {
          // When a bind listener is set, it replaces the default ad binding entirely.
          bindListener.bindView(position,view);
        } else {
          bindAdItem(position, view); //轮播广告项关联图片等资源
        }
        return pageViews.get(position);
      }

      @Override
      public boolean isViewFromObject(View view, Object o) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == o;
      }
    };
    viewPager.setAdapter(pagerAdapter);
    //页面滑动监听
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    	  // Scroll callbacks fire many times per drag, so pageHandler can receive these messages
    	  // repeatedly: 1030 while position is 2 and 1031 for any other position.
    	  if(!remoteImages&&position==2){
    		  pageHandler.sendEmptyMessage(1030);  
        }else if(!remoteImages){
        	pageHandler.sendEmptyMessage(1031);
        }
      }

      @Override
      public void onPageSelected(int position) {
        // The position maps straight to a dot index because there is one dot per page.
        updateIndicator(position); //改变指示点选中状态
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }

    });

    //指示点
    if (indicatorLayout != null) {
    	// No dots are created for zero or one page; updateIndicator then finds no children and
    	// does nothing.
    	if (pageViews != null && pageViews.size() > 1) {
    		for (int i = 0; i < pageViews.size(); i++) {
    			ImageView imageView = new ImageView(viewPager.getContext());
    			imageView.setBackgroundResource(unselectedDotRes); //非活动状态
    			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    			if (i < pageViews.size() - 1) {
    				// Spacing goes between dots only, so the last dot gets no right margin.
    				lp.rightMargin = 20;
    			}
    			indicatorLayout.addView(imageView, lp);
    		}
    		// The first dot starts selected to match page 0 before any onPageSelected call.
    		indicatorLayout.getChildAt(0).setBackgroundResource(selectedDotRes);
    	}
    }

    //自动轮播
    if (loopEnabled) {
      // Started here and again on attach; the null check in startLoop keeps the attach call from
      // creating a second thread.
      startLoop();
      viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
          startLoop();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
          if (loopThread != null) {
            loopThread.interrupt();
            loopThread = null;
          }
          // Clears pending index messages so no setCurrentItem runs after detach.
          loopHandler.removeCallbacksAndMessages(null);
        }
      });
    }
  }

  private void startLoop() {
    if (loopThread != null) {
      return;
    }
    loopThread = new Thread(new Runnable() {
      @Override
      public void run() {
        // The loop runs until the ViewPager is detached from its window. When autoPlay is false it
        // spins without sleeping.
        while (!Thread.currentThread().isInterrupted()) {
          if (autoPlay) {
            // Posts the index first, then advances and sleeps, so index 0 is posted at once and
            // each later index follows five seconds apart.
            loopHandler.sendEmptyMessage(currentIndex.get());
            waitNextPage();
          }
        }
      }
    });
    loopThread.start();
  }

  private void updateIndicator(int index) {
    if (indicatorLayout != null) {
      for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
        View indicator = indicatorLayout.getChildAt(i);
        // Only the dot whose position equals index is selected and all others are reset, so one
        // dot is highlighted whenever index is in range.
        if (i == index) {
          indicator.setBackgroundResource(selectedDotRes); //活动状态
        } else {
          indicator.setBackgroundResource(unselectedDotRes); //非活动状态
        }
      }
    }
  }

  private void bindAdItem(final int position, View view) {
    // The page layout must contain an ImageView with id iv_viewpager_three; both the click handler
    // and the image binding use it.
    final ImageView image = (ImageView) view.findViewById(R.id.iv_viewpager_three);
    image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
            if (remoteImages) {
                  // Ad data is looked up by page position, so pager positions must line up with
                  // the AppSession picture list.
                  String url = "" + ((AdvertisingListResponse) AppSession.getInstance().getAdvertising().getPicList().get(position)).getPicUrl();
                  LogUtil2.info("广告url-----》"+url);
                  if(url !=null && !"".equals(url) && url.length()>4 ){
                      // Only links containing this path get extra query parameters; other URLs are
                      // opened as they are.
                      if(url.contains("/payweb/adTransfer/sxeBusELoan")){
                        LogUtil2.info("广告url---contains--");
                          String version = "";
                          String phone_m = "";
                          String orgId = "";
                          // version stays empty unless isAppInstalled reports true, and phone_m
                          // and orgId stay empty unless the stored LoginState flag is true.
                          boolean isHas =  DeviceInfo.isAppInstalled(MainApplication.getContext());
                          LogUtil2.info("isHas------>"+isHas);
                          if(isHas){
                               version =  DeviceInfo.getAppVersion(MainApplication.getContext());
                          }
                          boolean isLogin =  SharedPrefs.getBoolean(MainApplication.getContext(), "LoginState", false);
                          LogUtil2.info("isLogin------>"+isLogin);
                          if(isLogin){
                          
                              phone_m =SharedPrefs.getString(MainApplication.getContext(), 
                                      "UserPhone");
                              orgId = SharedPrefs.getString(MainApplication.getContext(), "ShopOrgID");
                          }
                          LogUtil2.info("version------>"+version+" phone-->"+phone_m);
                          // For base U, version V, phone P and org O this gives
                          // U?sxeVersion=V&mobile=P&orgId=O; with no version it gives
                          // U?mobile=P&orgId=O; with neither, U is left unchanged. orgId is only
                          // added together with a phone.
                          if(!"".equals(version)){
                              url = url+"?sxeVersion="+version;
                              if( !"".equals( phone_m)){
                               url = url +"&mobile="+phone_m+"&orgId="+orgId;
                              }
                              
                          }else{
                              if( !"".equals( phone_m)){
                                  url = url+"?mobile="+phone_m+"&orgId="+orgId;
                               }
                          }
                      }
                      LogUtil2.info("url---->"+url);
                      // Opens the link in MineHtmlActivity, passing the URL under the
                      // ACTIVITY_ACTION extra and the details string as title.
                      Intent intent = new Intent();
                      intent.setClass(context, MineHtmlActivity.class);
                      intent.putExtra("title", context.getString(R.string.details));
                      intent.putExtra("ACTIVITY_ACTION", url);
                      context.startActivity(intent);
                  }
            }
      }
    });
    // The image URL uses the production or test download base depending on
    // AppConfig.productionMode; reqSsn is the first 14 characters of the current time string plus
    // an 18-character random string, and reqTm is the full time string.
    if (remoteImages) {   
          //根据是否为测试，使用不同的请求地址
          String url = "";
          String ran = MerchantUtils.getRandomString(18);
          if(AppConfig.productionMode){
              url = UrlConfig.fileDownloadUrl + "?fileId="+ ((AdvertisingListResponse) AppSession.getInstance().getAdvertising().getPicList().get(position)).getPicId()+"&reqSsn="
                          + DateUtils.getCurrentTime().substring(0, 14) + ran
                          + "&reqTm=" + DateUtils.getCurrentTime()+ "&reqChnl=00";
          }else {
              url = UrlConfig.testFileDownloadUrl + "?fileId="+ ((AdvertisingListResponse) AppSession.getInstance().getAdvertising().getPicList().get(position)).getPicId()+"&reqSsn="
                          + DateUtils.getCurrentTime().substring(0, 14) + ran
                          + "&reqTm=" + DateUtils.getCurrentTime()+ "&reqChnl=00";
          }
          loadImage(url, image);
    }
    else {//加载本地背景
      // Local mode expects getBannerImages to hold Integer drawable resource IDs in page order;
      // any other element type fails this cast.
      image.setBackgroundResource((Integer) AppSession.getInstance().getBannerImages().get(position));
    }
  }

  //Glide加载图片
  private void loadImage(final String url, final ImageView imageView) {
          // RESULT disk caching keeps the decoded, transformed image, and the SimpleTarget sets
          // the result as the view's background, the same property the local branch sets.
          Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT)
                  .placeholder(R.mipmap.banner).into(new SimpleTarget<GlideDrawable>() {
                          @Override
                          public void onResourceReady(GlideDrawable resource,
                                                      GlideAnimation<? super GlideDrawable> glideAnimation) {
                                  imageView.setBackground(resource);
                                  }
                          });
  }

  /**
   * Lets callers bind each page themselves; when one is set, bindAdItem is skipped.
   */
  public interface OnBannerBindListener {
    void bindView(int position, View view);
  }
}
