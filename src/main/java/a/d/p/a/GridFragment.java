/*
 * Builds a two-column grid of images for one asset folder, named by the fragment's "path"
 * argument. The folder's file names are listed once, when the view is created. An inline adapter
 * then decodes each file into an ImageView as the grid asks for that position. A folder that
 * cannot be listed gives an empty grid.
 */
package a.d.p.a;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One design tab: shows, as a grid, the designs in the assets folder named by its "path" argument.
 */
public class GridFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String path = getArguments().getString("path");
        final AssetManager assets = getActivity().getAssets();
        String[] files;
        try {
            files = assets.list(path);
        } catch (IOException e) {
            files = new String[0];
        }
        // Copied into a final local so the anonymous adapter can capture it, since files is
        // assigned in two places.
        final String[] designs = files;

        GridView grid = new GridView(getActivity());
        grid.setNumColumns(2);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return designs.length;
            }

            @Override
            public Object getItem(int position) {
                return designs[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused. The cast holds because this adapter only ever hands
                // out ImageViews.
                ImageView image = convertView == null ? new ImageView(parent.getContext()) : (ImageView) convertView;
                image.setAdjustViewBounds(true);
                // The bitmap is decoded again on every call, including when a recycled view is
                // rebound. try-with-resources closes the stream after decoding.
                try (InputStream in = assets.open(path + "/" + designs[position])) {
                    image.setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return image;
            }
        });
        return grid;
    }
}
