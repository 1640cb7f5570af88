/*
 * Shows a front cover (image, play count, duration) over the player on the BEFORE lifecycle and
 * removes it when the lifecycle moves on. initViews inflates the layout once; onLifecycleChanged
 * fills it from a cached bean, a model request, a context-supplied cover view or a context bean.
 * Requests come back through onSuccess, which caches the bean and binds it to the views, or
 * onError, which hides the cover. On leaving BEFORE, the cover either fades out over 500 ms or is
 * hidden at once, and the image is cleared either way; the static accessors give the fade listener
 * the fields it needs.
 */
package com.taobao.avplayer.interactivelifecycle.frontcover;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWLifecycleType;
import com.taobao.avplayer.common.LifecycleListener;
import com.taobao.avplayer.common.RequestListener;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.device.PlayCountFormatter;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCoverBean;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.FrontCoverModel;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.FrontCoverModelImpl;
import com.taobao.interactive.sdk.R;

public class FrontCoverView implements RequestListener, LifecycleListener {

  private DWContext context;
  private DWFrontCoverBean coverBean;
  private ImageView coverImage;
  private FrameLayout container;
  private TextView playTimesText;
  private TextView durationText;
  private FrameLayout bottomLayout;
  private FrameLayout playTimesLayout;
  private FrontCoverModel model;
  /**
   * True while a fade is running; fadeOut returns early while it is set, so a second fade cannot
   * start over the first.
   */
  public boolean animating;
  /**
   * The last lifecycle received; onLifecycleChanged stores it first and tests it for BEFORE.
   */
  private DWLifecycleType lifecycleType;

  public FrontCoverView(DWContext dwContext) {
    this.context = dwContext;
    model = new FrontCoverModelImpl();
    initViews();
  }

  /**
   * The layout is inflated with no parent, so the caller attaches it through getView; CENTER_CROP
   * is the default until a bean supplies a scale type.
   */
  private void initViews() {
    container = (FrameLayout) context.getActivity().getLayoutInflater().inflate(R.layout.dw_interactive_frontcover, null);
    coverImage = container.findViewById(R.id.dw_frontcover_cover);
    coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    playTimesText = container.findViewById(R.id.dw_frontcover_bottom_playtimes_textview);
    playTimesLayout = container.findViewById(R.id.dw_frontcover_bottom_playtimes_layout);
    durationText = container.findViewById(R.id.dw_frontcover_bottom_videoduration_textview);
    bottomLayout = container.findViewById(R.id.dw_frontcover_bottom_layout);
  }

  /**
   * Alpha goes from 1.0 to 0.0 over 500 ms with a decelerate curve; the container is hidden and
   * its image cleared only when the animation ends.
   */
  private void fadeOut(){
    if(animating){
      return;
    }
    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
    alphaAnimation.setDuration(500);
    alphaAnimation.setInterpolator(new DecelerateInterpolator());
    container.startAnimation(alphaAnimation);
    animating = true;
    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        animating = false;
        getContainer(FrontCoverView.this).setVisibility(View.GONE);
        if(getContext(FrontCoverView.this).mDWImageAdapter != null && getCoverImage(FrontCoverView.this) != null){
          getContext(FrontCoverView.this).mDWImageAdapter.setImage(null, getCoverImage(FrontCoverView.this));
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  public void loadData() {
    model.request(context, this);
  }

  public View getView() {
    return container;
  }

  public void clearImage(){
    if (context.mDWImageAdapter != null && coverImage != null) {
      context.mDWImageAdapter.setImage(null, coverImage);
    }
  }

  /**
   * These static accessors give the anonymous animation listener the view's fields.
   */
  public static FrameLayout getContainer(FrontCoverView view) {
    return view.container;
  }

  public static DWContext getContext(FrontCoverView view) {
    return view.context;
  }

  public static ImageView getCoverImage(FrontCoverView view) {
    return view.coverImage;
  }

  /**
   * A failed request hides the cover; nothing here retries.
   */
  @Override
  public void onError(int errorCode, DWResponse response) {
    container.setVisibility(View.GONE);
  }

  /**
   * Each field is applied only when present, and nothing here hides views again: a bean with zero
   * plays leaves the play-count row as it was.
   */
  @Override
  public void onSuccess(Object data) {
    if (data != null && data instanceof DWFrontCoverBean) {
      coverBean = (DWFrontCoverBean) data;

      if (!TextUtils.isEmpty(coverBean.getCoverPicUrl()) && coverImage != null) {
        context.mDWImageAdapter.setImage(coverBean.getCoverPicUrl(), coverImage);
        if(coverBean.getScaleType() != null){
          coverImage.setScaleType(coverBean.getScaleType());
        }
      }
      // The formatted count gets a fixed suffix, and both the bottom bar and the play-count row
      // become visible.
      if (coverBean.getPlayTimes() > 0) {
        StringBuilder stringBuilder = PlayCountFormatter.format(coverBean.getPlayTimes()).append("人已观看");
        bottomLayout.setVisibility(View.VISIBLE);
        playTimesLayout.setVisibility(View.VISIBLE);
        playTimesText.setText(stringBuilder);
      }
      if (!TextUtils.isEmpty(coverBean.getVideoDuration())) {
        durationText.setText(coverBean.getVideoDuration());
        bottomLayout.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onLifecycleChanged(DWLifecycleType lifecycleType) {
    this.lifecycleType = lifecycleType;
    // Leaving BEFORE while visible ends in GONE either way: after the fade, or at once with the
    // image cleared when the player requested the data itself.
    if(lifecycleType != DWLifecycleType.BEFORE && container.getVisibility() == View.VISIBLE){
      // fade out only when the front cover data is not requested by the player itself
      if (!context.needRequestFrontCoverData()) {
        fadeOut();
      } else {
        if(context.mDWImageAdapter != null && coverImage != null){
          context.mDWImageAdapter.setImage(null, coverImage);
        }
        container.setVisibility(View.GONE);
      }
      return;
    }
    // When BEFORE is entered and a front cover is wanted, sources are tried in order: cached bean,
    // own request, context cover view, context bean.
    if(context.isNeedFrontCover()){
      if(this.lifecycleType == DWLifecycleType.BEFORE){
        container.setVisibility(View.VISIBLE);
        if (coverBean != null) {
          this.onSuccess(coverBean);
        } else if (context.needRequestFrontCoverData()) {
          loadData();
        } else if (context.getFrontCoverData() != null && context.getFrontCoverData().getCoverView() != null){
          container.removeAllViews();
          View wxContentView = context.getFrontCoverData().getCoverView();
          // An Android view can have only one parent, so addView would throw if the supplied view
          // were still attached elsewhere.
          if (wxContentView != null && wxContentView.getParent() != null) {
            ((ViewGroup)wxContentView.getParent()).removeView(wxContentView);
          }
          container.addView(context.getFrontCoverData().getCoverView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else if (context.getFrontCoverData() != null && context.getFrontCoverData().getCoverBean() != null){
          onSuccess(context.getFrontCoverData().getCoverBean());
        }
      }
    }
  }
}
