/*
 * onCreate reads the incoming Note, if any, and fills the name field and colour swatch from it.
 * Otherwise it starts an empty Note with a generated colour. The swatch opens a colour chooser
 * whose pick comes back through onColorSelection and updates the color field. save() checks the
 * name, writes the name and the current color into that same Note, and returns it.
 */
package com.galnelix.notes.notes.Categories;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.galnelix.notes.notes.Adapter.Note;
import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.Settings.ThemeableActivity;
import com.galnelix.notes.notes.Utils.ColorGenerator;

/**
 * Makes a category (request 14) or changes one passed as EXTRA_NOTE (request 13): a name and a
 * colour. Save returns RESULT_OK with a Note carrying the category's title and colour (and, when
 * changed, its id); the caller stores it. Back returns nothing.
 */
public class EditCategoryActivity extends ThemeableActivity implements ColorChooserDialog.ColorCallback {

    /**
     * The same key reads the incoming category and carries the result back, so the caller reads
     * the reply under the key it sent.
     */
    private static final String EXTRA_NOTE = "EXTRA_NOTE";

    private Note category;
    private EditText title;
    private View colorView;
    /**
     * The colour currently picked; save() writes this value, not the swatch's background.
     */
    private int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_category);
        Toolbar toolbar = findViewById(R.id.toolbar_category);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        title = findViewById(R.id.category_title);
        colorView = findViewById(R.id.category_color_pick);
        category = (Note) getIntent().getSerializableExtra(EXTRA_NOTE);
        if (category == null) {
            category = new Note();
            // A new category has no stored colour, so it starts with a generated one that the user
            // can change before saving.
            color = ColorGenerator.MATERIAL.getRandomColor();
        } else {
            title.setText(category.getCategoryTitle());
            color = category.getCategoryColor();
        }
        colorView.setBackgroundColor(color);
        colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser opens on the current colour; the library delivers the choice to
                // onColorSelection because this activity implements ColorCallback.
                new ColorChooserDialog.Builder(EditCategoryActivity.this, R.string.color_palette)
                        .titleSub(R.string.colors)
                        .preselect(color)
                        .customColors(R.array.custom_colors, null)
                        .show();
            }
        });
        findViewById(R.id.category_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** A name is needed; a blank one shows an error and keeps the screen open. */
    private void save() {
        // Trimming makes a name of only spaces count as blank, and the name is stored without
        // surrounding spaces.
        String name = title.getText().toString().trim();
        if (name.isEmpty()) {
            title.setError(getString(R.string.category_name_required));
            return;
        }
        category.setCategoryTitle(name);
        category.setCategoryColor(color);
        // Only the title and colour are set, so an edited category keeps its id and the caller can
        // tell an update from a new one.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_NOTE, category));
        finish();
    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {
        // A picked colour only changes this screen; nothing is returned until Save.
        color = selectedColor;
        colorView.setBackgroundColor(color);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts as back: finishing without setResult gives the caller
            // RESULT_CANCELED and no data.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
