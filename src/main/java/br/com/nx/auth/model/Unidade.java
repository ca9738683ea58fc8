/*
 * Bean holding CODIGO, NOMEFANTASIA and EMAILENTREGA as strings, with getters and setters named
 * after the uppercase fields.
 */
package br.com.nx.auth.model;

public class Unidade {
    private String CODIGO;
    private String NOMEFANTASIA;
    private String EMAILENTREGA;

    public String getCODIGO() {
        return CODIGO;
    }

    public void setCODIGO(String CODIGO) {
        this.CODIGO = CODIGO;
    }

    public String getNOMEFANTASIA() {
        return NOMEFANTASIA;
    }

    public void setNOMEFANTASIA(String NOMEFANTASIA) {
        this.NOMEFANTASIA = NOMEFANTASIA;
    }

    public String getEMAILENTREGA() {
        return EMAILENTREGA;
    }

    public void setEMAILENTREGA(String EMAILENTREGA) {
        this.EMAILENTREGA = EMAILENTREGA;
    }

    /**
     * Returns NOMEFANTASIA alone, so any widget that renders items through toString shows that
     * value; it is null until set.
     */
    @Override
    public String toString() {
        return this.NOMEFANTASIA;
    }
}
