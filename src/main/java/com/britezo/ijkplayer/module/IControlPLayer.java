/*
 * Callback contract through which a player service reports playback events and control taps back
 * to its host. Each per-player method carries the index the service was built with, so one host
 * can tell several players apart. The last five methods carry no index.
 */
package com.britezo.ijkplayer.module;

import android.widget.ImageView;
import android.widget.TextView;

import pl.droidsonroids.gif.GifImageView;

public interface IControlPLayer {
    void playerCompletion(int index);
    /**
     * Receives the player's index and the what code from the native error; the music service drops
     * the extra code.
     */
    void playerErrorEnd(int index, int what);
    void clickFullBtn(int index, boolean isFull);
    void clickBackBtn(int index, boolean isFull);
    void clickPlayBtn(int index);
    void clickPauseBtn(int index);
    void onHideTopButton(int index);
    void clickPreBtn(int index);
    void clickNextBtn(int index);
    void clickFenxiangBtn(int index);
    void clickMoreBtn(int index);
    void clickXuanJiBtn(int index);
    void clickToupingBtn(int index);
    /**
     * The music service calls this and bufferingEnd from its info listener, one per matching info
     * code.
     */
    void bufferingStart(int index);
    void bufferingEnd(int index);
    void danmuBtnClick(int index, boolean isShow);
    void sendDanmuMessage(String danmu);
    void setTextStyle(TextView view);
    void isShowControlView(int index, boolean isShow);
    void onShowLoading(GifImageView view);
    void onShowLogo(ImageView view, String url);
    void onShowThumbnail(GifImageView view);
    void onShowTopButton(int index);
    void onDoubleTap(int index);
    void onSingleTapUp(int index);
    void onSelectQingxidu(int index, int key);
    void onPrepared(int index);

    /**
     * Called without an index, so each call applies to the host as a whole rather than to one
     * player.
     */
    void landscapeLeft();
    void landscapeRight();
    void keepScreenOn(boolean keepScreenState);
    void hideActionBar();
    void showActionBar();

}
