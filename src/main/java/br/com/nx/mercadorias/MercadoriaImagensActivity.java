package br.com.nx.mercadorias;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import br.com.nx.ImagemFilter;

import java.io.File;

/**
 * Shows the images of the product whose code is the int extra "id", from the folder
 * imagens/<id>/ of the external files directory.
 */
public class MercadoriaImagensActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id = getIntent().getExtras().getInt("id");
		setTitle("Imagens do produto " + id);

		LinearLayout imagens = new LinearLayout(this);
		imagens.setOrientation(LinearLayout.VERTICAL);
		File[] arquivos = new File(getExternalFilesDir(null) + "/imagens/" + id + "/").listFiles(new ImagemFilter());
		for (File arquivo : arquivos) {
			ImageView imagem = new ImageView(this);
			imagem.setAdjustViewBounds(true);
			imagem.setImageBitmap(BitmapFactory.decodeFile(arquivo.getPath()));
			imagens.addView(imagem);
		}
		ScrollView rolagem = new ScrollView(this);
		rolagem.addView(imagens);
		setContentView(rolagem);
	}
}
