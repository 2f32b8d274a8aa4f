/*
 * newInstance puts the image URL in the fragment arguments, and onCreateView has Glide load that
 * URL into the slide's ImageView. Because the URL lives in the arguments, a fragment the system
 * recreates shows the same image.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.DGCL2023.R;

/**
 * One slide of an image slider: shows the image at the URL it was made with.
 */
public class ImageUtil extends Fragment {

    public static ImageUtil newInstance(String url) {
        ImageUtil slide = new ImageUtil();
        Bundle args = new Bundle();
        args.putString("image_url", url);
        slide.setArguments(args);
        return slide;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_slide, container, false);
        ImageView imgSlide = (ImageView) view.findViewById(R.id.img_slide);
        // Glide.with(this) ties the load to this fragment's lifecycle. NONE skips the disk cache,
        // so every view creation fetches the image again, and default_ shows while loading and
        // when the load fails.
        Glide.with(this).load(getArguments().getString("image_url"))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.default_)
                .error(R.drawable.default_)
                .into(imgSlide);
        return view;
    }
}
