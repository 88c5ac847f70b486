package com.talreno.hyperblocks;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tells how to play; opened by the home screen's Instructions button.
 */
public class InstructionsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed text only, with no touch handling. The home test reads the text from the content
        // view's first child.
        setContentView(R.layout.activity_instructions);
    }
}
