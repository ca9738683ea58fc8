package br.com.nx;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the image files of a product's image folder.
 */
public class ImagemFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String nome) {
        return nome.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)");
    }
}
