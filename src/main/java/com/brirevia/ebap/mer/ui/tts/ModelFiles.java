package com.brirevia.ebap.mer.ui.tts;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The offline speech model files in a folder (text model and speech model); the folder must hold
 * both.
 */
public class ModelFiles {
    private final File textModel;
    private final File speechModel;

    public ModelFiles(Context context, String dir) throws IOException {
        // A null or empty dir means the app's private files folder.
        File folder = dir == null || dir.isEmpty() ? context.getFilesDir() : new File(dir);
        textModel = new File(folder, "text_model.dat");
        speechModel = new File(folder, "speech_model.dat");
        // Both files must exist as plain files when this object is built. If either is missing,
        // nothing is returned.
        if (!textModel.isFile() || !speechModel.isFile()) {
            throw new IOException("no offline speech model in " + folder);
        }
    }

    public String getTextModelFile() {
        return textModel.getAbsolutePath();
    }

    public String getSpeechModelFile() {
        return speechModel.getAbsolutePath();
    }
}
