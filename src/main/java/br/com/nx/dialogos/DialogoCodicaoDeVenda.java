/*
 * Single-choice dialog for picking a sale condition that uses the caller's Bundle as its result
 * channel. The constructor loads the settings, maps the views, attaches an adapter and fills it
 * through atualizaControles, and show() refills it. Each refill reads CODIGO and CONSUMIDOR_FINAL
 * from the Bundle to pre-check a row and the checkbox. OK writes CODIGO, CONSUMIDOR_FINAL and
 * CONDICAO_DE_VENDA back into that same Bundle. The cancel button and cancel() write CANCELADO
 * instead.
 */
package br.com.nx.dialogos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import br.com.nx.Configuracoes;
import br.com.nx.R;
import br.com.nx.modelo.CondicaoDeVenda;

import java.util.List;

public class DialogoCodicaoDeVenda extends Dialog {

	private ListView v_listaDeCondicoes;
	private CheckBox v_checkBox;
	private Button v_botaoOk;
	private Button v_botaoCancelar;
	private Bundle m_retorno;
	private List<CondicaoDeVenda> m_condicoes;
	private boolean m_exibirConsumidorFinal;

	private Configuracoes configuracoes;

	/**
	 * Needs mapearControles and the adapter to exist first, which the constructor ensures by
	 * calling it only after both are set up.
	 */
	public void atualizaControles(){
		int codigoSelecionado = -1;
		int posicaoSelecionada = -1;
		boolean exibirPrecoConsumidorFinal = false;

		if(m_retorno != null){
			if(m_retorno.containsKey("CODIGO"))
			codigoSelecionado = m_retorno.getInt("CODIGO");

			if(m_retorno.containsKey("CONSUMIDOR_FINAL"))
				exibirPrecoConsumidorFinal = m_retorno.getBoolean("CONSUMIDOR_FINAL");
		}

		v_checkBox.setChecked(exibirPrecoConsumidorFinal);
		// The checkbox is only ever hidden here, so it stays visible only when the
		// controlarConsumidorFinal setting and the constructor flag are both true.
		if(!m_exibirConsumidorFinal)
			v_checkBox.setVisibility(View.INVISIBLE);

		// Rebuilt on every call (constructor and show), so start from an empty list
		itens.clear();
		for(int i=0;i<m_condicoes.size();i++){
			// When several conditions share the code, the last match wins because the loop keeps
			// going. A code of -1 or below never matches.
			if(codigoSelecionado > -1 && m_condicoes.get(i).codigo == codigoSelecionado){
				posicaoSelecionada = i;
			}
			itens.add(m_condicoes.get(i));
		}
		if(posicaoSelecionada > -1){
			// The list scrolls so that the chosen row sits about two rows below the top. For
			// example, position 7 scrolls to row 5.
			v_listaDeCondicoes.setSelection(posicaoSelecionada-2);
			v_listaDeCondicoes.setItemChecked(posicaoSelecionada, true);
		}
	}

	/**
	 * Created in the constructor before the first atualizaControles call, which clears and refills
	 * it.
	 */
	private ArrayAdapter<CondicaoDeVenda> itens;
	
	/**
	 * exibirConsumidorFinal is unboxed into a boolean field, so passing null throws. The Bundle
	 * must be non-null because the button handlers write to it directly.
	 */
	public DialogoCodicaoDeVenda(final Context context, List<CondicaoDeVenda> condicoes, final Bundle retorno, Boolean exibirConsumidorFinal){
		super(context);
		configuracoes = new Configuracoes(context);
		// Must run before mapearControles, which reads controlarConsumidorFinal from these
		// settings.
		configuracoes.carregarConfiguracoes();

		m_retorno = retorno;
		m_condicoes = condicoes;
		m_exibirConsumidorFinal = exibirConsumidorFinal;
		
		// Window features have to be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_LEFT_ICON);

		setContentView(R.layout.dialog_condicao_de_venda);
		mapearControles();

		this.setTitle("Condição de Venda");
		this.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.forma_pagamento);

		itens = new ArrayAdapter<>(context,
				android.R.layout.simple_list_item_single_choice, android.R.id.text1);
		
		v_listaDeCondicoes.setAdapter(itens);
		v_listaDeCondicoes.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		atualizaControles();

		v_listaDeCondicoes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CondicaoDeVenda item = (CondicaoDeVenda) v_listaDeCondicoes.getAdapter().getItem(position);

			}
		});
		
		v_botaoOk.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In single-choice mode this returns INVALID_POSITION until a row is checked, and
				// that blocks closing with an alert.
				int posicaoSelecionada = v_listaDeCondicoes
						.getCheckedItemPosition();
				if (posicaoSelecionada == ListView.INVALID_POSITION) {
					AlertDialog alertaDeErro = new AlertDialog.Builder(context)
							.create();
					alertaDeErro.setTitle(R.string.app_name);
					alertaDeErro.setMessage("Selecione uma condição de venda!");
					alertaDeErro.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					alertaDeErro.show();
					return;
				}
				
				// Clears the earlier result, including a CANCELADO flag left by a previous cancel.
				// CONDICAO_DE_VENDA is not removed here, but the put below overwrites it.
				retorno.remove("CODIGO");
				retorno.remove("CONSUMIDOR_FINAL");
				retorno.remove("CANCELADO");
				
				CondicaoDeVenda condicaoSelecionada = ((CondicaoDeVenda)v_listaDeCondicoes.getAdapter().getItem(posicaoSelecionada));
				retorno.putInt("CODIGO",condicaoSelecionada.codigo);
				retorno.putBoolean("CONSUMIDOR_FINAL",v_checkBox.isChecked());
				retorno.putSerializable("CONDICAO_DE_VENDA",condicaoSelecionada);

				// Any error from dismiss is printed and swallowed, so the values already written
				// stay in the Bundle either way.
				try{dismiss();}catch(Throwable e){e.printStackTrace();}
			}
		});
		v_botaoCancelar.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only CANCELADO is added, so keys written by an earlier OK remain in the Bundle
				// alongside it.
				retorno.putBoolean("CANCELADO", true);

				dismiss();
			}
		});
	}

	private void mapearControles() {
		v_listaDeCondicoes = (ListView) findViewById(R.id.listaDeCondicoesDeVenda);
		v_checkBox = (CheckBox) findViewById(R.id.checkboxConsumidorFinal);
		v_botaoOk = (Button) findViewById(R.id.botaoOk);
		v_botaoCancelar = (Button) findViewById(R.id.botaoCancelar);

		// This is the first visibility rule. atualizaControles can still hide the checkbox
		// afterwards.
		if(configuracoes.getConfiguracao("controlarConsumidorFinal").getBoolean()){
			v_checkBox.setVisibility(View.VISIBLE);
		}else{
			v_checkBox.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void cancel() {
		// Dialog calls cancel for back-key and outside-touch cancellation. m_retorno is the same
		// Bundle the button handlers write to. The cancel button calls dismiss instead, so it sets
		// the flag itself.
		m_retorno.putBoolean("CANCELADO", true);
		super.cancel();
	}
	
	@Override
	public void show() {
		// Refilling before showing re-checks the condition stored in the Bundle when the dialog is
		// reopened.
		atualizaControles();
		super.show();
	}
}
