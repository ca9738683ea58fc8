/*
 * Sends a vendor login as JSON in a POST to the given URL and parses the JSON reply into
 * VendedorLoginRetorno. Any failure leaves the result null. Each call uses its own HttpClient and
 * shuts it down afterwards.
 */
package br.com.nx.sync;

import android.util.Log;

import br.com.nx.webservice.model.VendedorLogin;
import br.com.nx.webservice.model.VendedorLoginRetorno;

import com.google.gson.Gson;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WebServicePrimario {

    public VendedorLoginRetorno getServidorPrimario(String url, String vendedor,String senha,int repOffline){
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        VendedorLoginRetorno retorno = null;
        try {
            VendedorLogin vendedorLogin = new VendedorLogin();
            // The login value joins the vendor and repOffline with "@". For example, "12" and 3
            // give "12@3".
            vendedorLogin.setLogin(vendedor + "@" + repOffline);
            vendedorLogin.setSenha(senha);
            Gson gson = new Gson();
            StringEntity conteudo = new StringEntity(gson.toJson(vendedorLogin));
            httpPost.setEntity(conteudo);

            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();

            String content = EntityUtils.toString(entity);
            retorno = gson.fromJson(content, VendedorLoginRetorno.class);
        } catch (Exception ex) {
            Log.d("teste", String.valueOf(ex.getMessage()));
            ex.printStackTrace();
        } finally {
            // This runs on both success and failure, closing the connections opened for this
            // single call.
            httpClient.getConnectionManager().shutdown();
        }
        return retorno;
    }
}
