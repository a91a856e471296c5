package com.obvizo.v2.core.maps.details.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.R;
import com.obvizo.v2.core.data.models.content.GBMaps;

import java.util.Locale;

/**
 * Detail of a place: its texts, and the map stand-in (the map renderer can't be had: a plain block with the place's
 * coordinates, no map drawn).
 */
public class MapDetailActivity extends AppCompatActivity {

    /** The place, a GBMaps. */
    public static final String EXTRA_PLACE = MapDetailActivity.class.getName() + ".PLACE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_detail_activity);

        final GBMaps place = (GBMaps) getIntent().getSerializableExtra(EXTRA_PLACE);
        ((TextView) findViewById(R.id.map_detail_map)).setText(
                String.format(Locale.ROOT, "%.5f, %.5f", place.getLatitude(), place.getLongitude()));
        ((TextView) findViewById(R.id.map_detail_title)).setText(place.getTitle());
        ((TextView) findViewById(R.id.map_detail_address)).setText(place.getAddress());
        ((TextView) findViewById(R.id.map_detail_text)).setText(place.getText());
    }
}
