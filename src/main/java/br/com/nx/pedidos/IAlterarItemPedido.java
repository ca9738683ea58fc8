/*
 * Single no-argument callback contract; implementers react when faixaDePromocaoAtivada is invoked.
 */
package br.com.nx.pedidos;

public abstract interface IAlterarItemPedido
{  
  public abstract void faixaDePromocaoAtivada();
}
