/*
 * Shows the back cover that appears over the player on the AFTER lifecycle and hides it on every
 * other lifecycle. The constructor builds a hidden FrameLayout and registers for video events;
 * onLifecycleChanged picks the content: kept hidden for some video states, a Weex view for one
 * scene, a CoverComponent when a cid is set, a cover view from the context, or three
 * DWBackCoverComponents (one per screen type) built in onSuccess. The bean comes from the context,
 * from an earlier result, or from a model request whose result returns through onSuccess or
 * onError. The hasData, requested and coverBean fields decide whether a later AFTER event reuses,
 * rebuilds or requests.
 */
package com.taobao.avplayer.interactivelifecycle.backcover;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWLifecycleType;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.VideoEventListener;
import com.taobao.avplayer.common.LifecycleListener;
import com.taobao.avplayer.common.RequestListener;
import com.taobao.avplayer.component.client.CoverComponent;
import com.taobao.avplayer.component.client.DWBackCoverComponent;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.interactivelifecycle.backcover.model.BackCoverModel;
import com.taobao.avplayer.interactivelifecycle.backcover.model.BackCoverModelImpl;
import com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverBean;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;

public class BackCoverManager implements VideoEventListener, RequestListener, LifecycleListener, IWXRenderListener {

  private static final String TAG = "DWBackCoverManager";
  private DWContext context;
  private BackCoverModel model;
  private DWBackCoverComponent normalComponent;
  private DWBackCoverComponent portraitComponent;
  private DWBackCoverComponent landscapeComponent;
 private FrameLayout container;
  /**
   * Sent as the recommendVideoPageSize request parameter, so the request carries "6".
   */
  public static final int RECOMMEND_PAGE_SIZE = 6;
  /**
   * Set true once components are built (onSuccess, initCoverComponent) and cleared by onError;
   * while false, an AFTER event rebuilds or requests instead of just showing.
   */
  private boolean hasData;
  private CoverComponent coverComponent;
 /**
  * The bean last used to build components; after onError clears hasData, the next AFTER event
  * rebuilds from it without a new request.
  */
 private DWBackCoverBean coverBean;
 private View wxView;
 private boolean wxViewReady;
 /**
  * Stops a second request while one is pending or has succeeded; onError clears it so the next
  * AFTER event can retry.
  */
 private boolean requested = false;

  private WXSDKInstance wxInstance;

  /**
   * The container starts GONE, so nothing is visible until an AFTER lifecycle event makes it
   * visible.
   */
  public BackCoverManager(DWContext dwContext) {
    context = dwContext;
    model = new BackCoverModelImpl();
    context.getVideo().addVideoEventListener(this);
    initContainer();
  }

   /**
    * The model reports back through this object's onSuccess or onError.
    */
   private void requestData(Map<String, String> params) {
    model.request(context, params, this);
  }

  private void initContainer(){
    container = new FrameLayout(context.getActivity());
    container.setVisibility(View.GONE);
  }

  /**
   * Every component is null-checked because the three back-cover components exist only after
   * onSuccess, and the cover component only after initCoverComponent.
   */
  private void hideComponents() {
    if (normalComponent != null) {
      normalComponent.hideComponentView();
    }
    if (landscapeComponent != null) {
      landscapeComponent.hideComponentView();
    }
    if (portraitComponent != null) {
      portraitComponent.hideComponentView();
    }
    if (coverComponent != null) {
      coverComponent.hide();
    }
  }

  /**
   * Each existing component gets the current screen type.
   */
  private void showComponents() {
    if (context == null) {
      return;
    }
    if (landscapeComponent != null) {
      landscapeComponent.showComponentView(context.screenType());
    }
    if (normalComponent != null) {
      normalComponent.showComponentView(context.screenType());
    }
    if (portraitComponent != null) {
      portraitComponent.showComponentView(context.screenType());
    }

      if (coverComponent != null) {
        coverComponent.show(context.screenType());
      }
  }

  /**
   * A non-empty cid sends AFTER handling and screen changes down the CoverComponent path instead
   * of the three back-cover components.
   */
  private boolean hasCid() {
    return !TextUtils.isEmpty(context.mCid);
  }

    /**
     * hasData is set first, so the next AFTER event with a cid shows the existing component rather
     * than adding another full-size view.
     */
    public void initCoverComponent() {
      hasData = true;
      coverComponent = new CoverComponent(context, context.screenType());
      coverComponent.init();
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
      container.addView(coverComponent.getView(), params);
      coverComponent.show(context.screenType());
    }

  /**
   * The Weex view is detached from whatever parent holds it; any Throwable from the removal is
   * dropped so teardown finishes, and wxView is cleared only when removal succeeds.
   */
  public void destroyComponents() {
    if (landscapeComponent != null) {
      landscapeComponent.destory();
    }
    if (normalComponent != null) {
      normalComponent.destory();
    }
    if (portraitComponent != null) {
      portraitComponent.destory();
    }
    if (wxInstance != null) {
      wxInstance.destroy();
    }
     if(wxView != null && wxView.getParent() != null){
      try {
        ((ViewGroup)wxView.getParent()).removeView(wxView);
        wxView = null;
      } catch (Throwable e) {
      }
    }
  }

  @Override
  public void onException(WXSDKInstance instance, String errCode, String msg) {
  }

  @Override
  public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
  }

  @Override
  public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
  }

  /**
   * Rotation only re-shows what is already showing, so a hidden back cover stays hidden; without a
   * cid, all three components must exist and at least one must be showing.
   */
  @Override
  public void onVideoScreenChanged(DWVideoScreenType screenType) {
      if(hasCid()){
        if (coverComponent != null && coverComponent.isShowing()) {
          coverComponent.show(screenType);
        }
      } else if(landscapeComponent == null || portraitComponent == null){
      } else {
        if(normalComponent != null && (normalComponent.isShowing() || portraitComponent.isShowing() || landscapeComponent.isShowing())){
          landscapeComponent.showComponentView(screenType);
          normalComponent.showComponentView(screenType);
          portraitComponent.showComponentView(screenType);
        }
      }
    }

  /**
   * Weex hands over its rendered view here; it joins the container next to whatever views are
   * already in it.
   */
  @Override
  public void onViewCreated(WXSDKInstance instance, View view) {
    if (container != null) {
      wxView = view;
      container.addView(view);
      wxViewReady = true;
    }
  }

  public View getContainer(){
    return container;
  }

  /**
   * Clearing both flags lets the next AFTER event rebuild from coverBean or issue a fresh request.
   */
  @Override
  public void onError(int errorCode, DWResponse response) {
    hasData = false;
    requested = false;
    container.setVisibility(View.GONE);
  }

  /**
   * Non-bean data is ignored. If the context holds a complete bean, the response is used as is; if
   * it holds an incomplete bean, that bean is kept and only the response's data is copied into it;
   * with no context bean, the response is used.
   */
  @Override
  public void onSuccess(Object data) {
    if(data == null || !(data instanceof DWBackCoverBean)){
      return;
    }
    hasData = true;
    if (context.getBackCover() != null && context.getBackCover().getCoverBean() != null && context.getBackCover().getCoverBean().isDataComplete()) {
      coverBean = (DWBackCoverBean) data;
    } else if (context.getBackCover() != null && context.getBackCover().getCoverBean() != null && !context.getBackCover().getCoverBean().isDataComplete()) {
      coverBean = context.getBackCover().getCoverBean();
      coverBean.setData(((DWBackCoverBean) data).getData());
    } else {
      coverBean = (DWBackCoverBean) data;
    }
    // Each call builds three new components and adds their views to the container, so AFTER
    // events build them only while hasData is unset.
    normalComponent = new DWBackCoverComponent(context, coverBean, DWVideoScreenType.NORMAL);
    portraitComponent = new DWBackCoverComponent(context, coverBean, DWVideoScreenType.PORTRAIT_FULL_SCREEN);
    landscapeComponent = new DWBackCoverComponent(context, coverBean, DWVideoScreenType.LANDSCAPE_FULL_SCREEN);

    normalComponent.renderView();
    portraitComponent.renderView();
    landscapeComponent.renderView();

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.MATCH_PARENT);
    container.addView(normalComponent.getView(), params);
    container.addView(portraitComponent.getView(), params);
    container.addView(landscapeComponent.getView(), params);

      normalComponent.showComponentView(context.screenType());
      portraitComponent.showComponentView(context.screenType());
      landscapeComponent.showComponentView(context.screenType());
  }

  @Override
  public void onLifecycleChanged(DWLifecycleType lifecycleType) {
    // The checks run in order: hiding video states first, then the Weex scene, then the
    // isNeedBackCover opt-out, which returns without changing visibility.
    if(lifecycleType == DWLifecycleType.AFTER) {

      // video states 3, 0 and 1 keep the back cover hidden
      if((context != null && context.getVideo() != null &&(context.getVideo().getVideoState() == 3 || context.getVideo().getVideoState() == 0 || context.getVideo().getVideoState() == 1))) {
        container.setVisibility(View.GONE);
        hideComponents();
        return;
      }

      // Only the container is shown here; its content is whatever Weex added through
      // onViewCreated.
      if(context != null && "taowa".equals(context.mScene) && context.getShowWXBackCoverOrNot()&& !TextUtils.isEmpty(context.getBackCoverWXUrl())){
        container.setVisibility(View.VISIBLE);
        return;
      }

      if(context != null && !context.isNeedBackCover()) {
         return;
      }

      container.setVisibility(View.VISIBLE);

      // With a cid, a cover view from the context replaces every view in the container, including
      // the cover component shown just before.
      if(hasCid()){
        if(!hasData){
          initCoverComponent();
        } else {
          showComponents();
          if (context.getBackCover() !=null && context.getBackCover().getCoverView() !=null) {
            container.removeAllViews();
            container.addView(context.getBackCover().getCoverView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
          } else if(hasData){
            showComponents();
          } else {
            initCoverComponent();
          }
        }
        return;
      }
      // This replays the stored bean after an error cleared hasData; onSuccess sets hasData again.
      if (coverBean != null && !hasData) {
        this.onSuccess(coverBean);
        return;
      }
      showComponents();
      // A cover view from the context takes priority: removeAllViews drops any component views
      // before it is added.
      if (context.getBackCover() !=null && context.getBackCover().getCoverView() !=null) {
        container.removeAllViews();
        container.addView(context.getBackCover().getCoverView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      } else if (!hasData && context.getBackCover() !=null && context.getBackCover().getCoverBean() !=null && context.getBackCover().getCoverBean().isDataComplete()) {
        this.onSuccess(context.getBackCover().getCoverBean());
      } else if (!hasData && !requested) {
        requested = true;
        Map<String, String> params = new HashMap<>();
        if(context.getBackCover() !=null && (context.getBackCover().getCoverBean() !=null && !context.getBackCover().getCoverBean().isDataComplete())) {
          params.put("includeRecommendVideo", "2");
          params.put("includeFavorItem","1");
        } else {
          params.put("includeRecommendVideo", "1");
          params.put("includeFavorItem","1");
        }
        params.put("recommendVideoPageSize",String.valueOf(RECOMMEND_PAGE_SIZE));
        requestData(params);
      } else {
        showComponents();
      }
    } else {
      // Any lifecycle other than AFTER hides both the container and all components.
      container.setVisibility(View.GONE);
      hideComponents();
    }
  }

  /**
   * The video callbacks below do nothing; onVideoScreenChanged is the only video event this class
   * acts on.
   */
  @Override
  public void onVideoClose() {

  }

  @Override
  public void onVideoPlay() {

  }

  @Override
  public void onVideoPause(boolean fromUser) {

  }

  @Override
  public void onVideoSeekTo(int position) {

  }

  @Override
  public void onVideoPrepared(Object player) {

  }

  @Override
  public void onVideoError(Object player, int what, int extra) {

  }

  @Override
  public void onVideoComplete() {

  }

  @Override
  public void onVideoInfo(Object player, long what, long extra, long ext, Object obj) {

  }

  @Override
  public void onVideoStart() {

  }

  @Override
  public void onVideoProgressChanged(int currentPosition, int bufferPosition, int totalPosition) {
  }

}
