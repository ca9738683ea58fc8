package br.com.nx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.nx.modelo.Mensagem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for the received messages: the post date, the message number as its title, and the text.
 * RepositorioMensagem.getMensagens gives null on a failed query, shown as an empty list.
 */
public class MensagensListAdapter extends BaseAdapter {
	private Context context;
	private List<Mensagem> mensagens;

	public MensagensListAdapter(Context context, List<Mensagem> mensagens) {
		super();
		this.context = context;
		this.mensagens = mensagens == null ? new ArrayList<Mensagem>() : mensagens;
	}

	@Override
	public int getCount() {
		return mensagens.size();
	}

	@Override
	public Object getItem(int position) {
		return mensagens.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Mensagem mensagem = mensagens.get(position);
		View view = LayoutInflater.from(context).inflate(R.layout.mensagem_linha_tabela, null);
		((TextView) view.findViewById(R.id.dataMensagem)).setText(
				Util.dateToStringDataHora(mensagem.dataPost));
		((TextView) view.findViewById(R.id.tituloMensagem)).setText("Mensagem " + mensagem.idMsg);
		((TextView) view.findViewById(R.id.textoMensagem)).setText(mensagem.msg);
		return view;
	}
}
