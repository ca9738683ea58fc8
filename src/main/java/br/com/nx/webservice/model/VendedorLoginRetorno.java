package br.com.nx.webservice.model;

/**
 * The primary server's reply to a seller's login. No caller reads a field of it.
 */
public class VendedorLoginRetorno {
}
