// Stand-in for the banner slider library (ss.com.bannerslider.Slider).
// Not the real library: a FrameLayout holding a ViewPager with one ImageView per slide; the images are
// loaded through the ImageLoadingService given to init, and a tap on a slide reports its position.
package ss.com.bannerslider;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.event.OnSlideClickListener;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class Slider extends FrameLayout {
    private static ImageLoadingService imageLoadingService;

    private final ViewPager viewPager;
    private OnSlideClickListener onSlideClickListener;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void init(ImageLoadingService service) {
        imageLoadingService = service;
    }

    public void setAdapter(final SliderAdapter adapter) {
        if (imageLoadingService == null) {
            throw new IllegalStateException("Slider.init(ImageLoadingService) must be called first");
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onSlideClickListener != null) {
                            onSlideClickListener.onSlideClick(position);
                        }
                    }
                });
                container.addView(imageView);
                adapter.onBindImageSlide(position, new ImageSlideViewHolder(imageView, imageLoadingService));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    public void setOnSlideClickListener(OnSlideClickListener listener) {
        onSlideClickListener = listener;
    }
}
