/*
 * Shows a list of strings one at a time in a TextSwitcher, sliding each new entry up from below
 * while the old one leaves at the top, and reports which entry the user tapped. A Handler bound to
 * the looper of the thread that creates it drives the rotation by sending itself a tick message
 * after every interval. pause, resume and window detach work only by adding or removing those
 * queued messages. Style and line count must be set before setAnimTime, which installs the factory
 * that builds the child TextViews. The loop starts only after setTextStillTime has created the
 * handler and resume() is then called.
 */
package uni.UNIDF2211E.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滚动的TextSwitcher
 */
public class VerticalScrollTextViewFenLei extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public Context context;
    public float textSize = 15;
    public int padding = 5;//四边都填充的像素
    public int textColor = 0xff000000;//默认黑色
    public int maxLines = 1;
    public ArrayList<String> textList;
    /**
     * -1 means no entry has been shown since the last list change; each tick increments it, and
     * the entry shown is this value modulo the list size.
     */
    public int currentIndex = -1;
    public ItemClickListener itemClickListener;
    public Handler handler;

    public static final int MSG_TICK = 0;
    public static final int MSG_PAUSE = 1;
    public static final int MSG_RESUME = 2;

    public void setStyle(//样式
                         float textSizeValue,
                         int paddingValue,
                         int textColorValue) {
        textSize = textSizeValue;
        padding = paddingValue;
        textColor = textColorValue;
    }

    /**
     * Before setTextStillTime the handler is null and this call does nothing, so the rotation can
     * only be started after it.
     */
    public void resume() {
        // 恢复
        if (handler != null) {
            handler.sendEmptyMessage(MSG_RESUME);
        }
    }

    /**
     * Going through the queue keeps the pause in order with pending messages on the handler's
     * thread; the current text stays on screen.
     */
    public void pause() {
        // 暂停
        if (handler != null) {
            handler.sendEmptyMessage(MSG_PAUSE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The screen is gone: queued ticks and resumes are dropped, so the loop no longer holds
        // this view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    public interface ItemClickListener { //点击的具体方法需要自己定义，比如跳转页面等，
        void onItemClick(int position);
    }


    public VerticalScrollTextViewFenLei(Context context) {
        this(context, null);
    }

    public VerticalScrollTextViewFenLei(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textList = new ArrayList<>();
    }

    /**
     * The switcher calls this to build each child view and reads the style fields at that moment,
     * so later setStyle or setMaxLines calls don't change views that already exist.
     */
    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.LEFT);
        textView.setMaxLines(maxLines); // 设置最大行数
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setClickable(true);
        textView.setOnClickListener(new OnClickListener() {//点击事件
            @Override
            public void onClick(View v) {
                // A currentIndex of -1 means nothing has been shown since the last setTextList, so
                // the tap is ignored; with 3 entries and currentIndex 4 the listener gets position
                // 1.
                if (itemClickListener != null && textList.size() > 0 && currentIndex != -1) {
                    itemClickListener.onItemClick(currentIndex % textList.size());//回调暴露的点击方法
                }
            }
        });
        return textView;
    }

    public void setAnimTime(long animTime) {

        // setFactory makes the switcher build its child views through makeView straight away, so
        // style and line count have to be set before this.
        setFactory(this);

        // animTime is also used as the slide distance in pixels: with 300, the new line starts 300
        // px below and rises over 300 ms, and the old one moves 300 px up.
        Animation in = new TranslateAnimation(0, 0, animTime, 0);//新内容从屏幕下方进入
        in.setDuration(animTime);
        in.setInterpolator(new AccelerateInterpolator());
        Animation out = new TranslateAnimation(0, 0, 0, -animTime);//旧内容从屏幕的上方消失
        out.setDuration(animTime);
        out.setInterpolator(new AccelerateInterpolator());
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextList(List<String> list) {
        textList.clear();//先清空内容
        textList.addAll(list);//加入新内容
        // Reset so the next tick shows the first entry of the new list; a null list makes addAll
        // throw.
        currentIndex = -1;
    }


    public void setMaxLines(int maxLines){
        this.maxLines = maxLines;
    }

    public void setOnItemClickListener(ItemClickListener listener) { //暴露给外面的接口，在外面可以设置具体的点击跳转方法
        this.itemClickListener = listener;
    }

    /**
     * Only creates the handler, with time as the wait in milliseconds between entries; no tick is
     * queued until resume() is called.
     */
    public void setTextStillTime(final long time) {

        //核心代码：handler定时更新当前文本
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_TICK:
                        if (textList.size() > 0) {
                            // With 3 entries, successive ticks show indices 0, 1, 2, 0, 1 and so
                            // on.
                            currentIndex++;
                            setText(textList.get(currentIndex % textList.size()));
                        }
                        // The tick is rescheduled even when the list is empty, so the loop keeps
                        // running and picks up a list set later.
                        handler.sendEmptyMessageDelayed(MSG_TICK, time);
                        break;
                    case MSG_PAUSE:
                        handler.removeMessages(MSG_TICK);
                        break;
                    case MSG_RESUME:
                        // A running loop's queued tick is dropped first, so one loop runs at a time.
                        handler.removeMessages(MSG_TICK);
                        handler.sendEmptyMessageDelayed(MSG_TICK, 0);
                        break;
                }
            }
        };

    }
}
