/*
 * Mutable result holder for a status code, a file name string, an order code and a balance.
 * Numeric fields stay 0 and arquivo stays null until set, so callers cannot tell an unset value
 * from a real zero.
 */
package br.com.nx.auth.model;

public class Retorno {
    private int code;
    private String arquivo;
    private int codigoPedido;

    private double saldo;

    public double getSaldo() {
        return saldo;
    }

    public void setSaldo(double saldo) {
        this.saldo = saldo;
    }


    public int getCodigoPedido() {
        return codigoPedido;
    }

    public void setCodigoPedido(int codigoPedido) {
        this.codigoPedido = codigoPedido;
    }

    public String getArquivo() {
        return arquivo;
    }

    public void setArquivo(String arquivo) {
        this.arquivo = arquivo;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
