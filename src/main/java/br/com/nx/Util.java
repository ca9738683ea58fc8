/*
 * Static helpers for formatting and parsing numbers and dates, joining strings, hashing to MD5
 * hex, showing an alert, checking e-mails and product images, rounding, and opening the
 * order-printing dialog. The date helpers share one database layout: getDataDeHojeParaBanco and
 * formatarParaBanco write year-month-day text that toDate reads back, while the dateToString forms
 * show day/month/year. The formatting ones return S/I for a null date.
 */
package br.com.nx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Patterns;

import br.com.nx.dialogos.DialogoImprimirPedido;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Util {

    public static String decimalToString(double valor) {
        // Always prints two decimals with half-even rounding and the default locale's separator,
        // so 3.456 gives 3.46 and 2 gives 2.00.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(valor);
    }

    public static java.util.Date toDate(String valor) {
        Date date = null;

        // An empty string returns null, as does text that fails to parse, because the parse
        // exception is swallowed.
        if (!valor.equals("")) {

            SimpleDateFormat entrada;
            // A ten-character value is read as a date only; any other length must carry hours,
            // minutes and seconds.
            if (valor.length() == 10) {
                entrada = new SimpleDateFormat("yyyy-MM-dd");
            } else {
                entrada = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
            try {

                date = entrada.parse(valor);

            } catch (ParseException ex) {

            }

        }
        return date;
    }

    public static String getDataDeHojeParaBanco(){
        SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatador.format(new Date());
    }

    public static int getDiasAteHoje(Date data) {

        int dias;

        if (data != null) {
            Calendar cal = Calendar.getInstance();
            Date dHoje = cal.getTime();
            long tempoHoje = dHoje.getTime();
            long tempoData = data.getTime();
            // Integer division truncates toward zero: a date 36 hours ago gives 1, and one 12
            // hours ahead gives 0; null gives -1.
            dias = (int) ((tempoHoje - tempoData) / DateUtils.DAY_IN_MILLIS);
        } else {
            dias = -1;
        }

        return dias;

    }

    public static String formatarParaBanco(Date data) {

        String saida = "";


        if (data == null) {
            saida = "S/I";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            saida = format.format(data);
        }

        return saida;
    }

    public static String dateToString(Date data) {

        String saida = "";

        if (data == null) {
            saida = "S/I";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            saida = format.format(data);
        }
        return saida;

    }

    public static String dateToStringDataHora(Date data) {

        String saida = "";

        if (data == null) {
            saida = "S/I";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            saida = format.format(data);
        }
        return saida;

    }

    public static String join(String[] strings, String separator) {
        StringBuffer sb = new StringBuffer();
        // The separator goes only between elements, so an empty array gives an empty string and a
        // single element comes back unchanged.
        for (int i = 0; i < strings.length; i++) {
            if (i != 0) {
                sb.append(separator);
            }
            sb.append(strings[i]);
        }
        return sb.toString();
    }

    public static String md5(String senha) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // BigInteger with sign 1 reads the digest as positive, and %032x pads with leading zeros
        // so the result is always 32 hex digits; the password bytes use the platform default
        // charset.
        return String.format("%032x", new BigInteger(1, md.digest(senha.getBytes())));
    }

    public static void showDialogoAlerta(String menssagem, Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // Not cancelable, so only the Ok button closes the dialog.
        builder.setMessage(menssagem)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static boolean imagemProdutoExists(int idProduto, Context ctx) {
        boolean retorno = false;

        // Looks in imagens/<idProduto>/ under the app's external files directory and counts the
        // files that ImagemFilter accepts.
        String pastaImagens = ctx.getExternalFilesDir(null) + "/imagens/";
        File dir = new File(pastaImagens + idProduto + "/");
        if (dir.exists()) {
            File[] files = dir.listFiles(new ImagemFilter());
            if (files.length != 0) {
                retorno = true;
            }
        }
        return retorno;
    }

    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        // Scales up, rounds half up to a whole number, and scales back down: round(1.237, 2) gives
        // 123.7, then 124, then 1.24; negative places are rejected.
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public static void imprimirPedido(int codigoPedido, Context ctx) {

        DialogoImprimirPedido dialogo = new DialogoImprimirPedido(ctx, codigoPedido);
        dialogo.show();

    }

}
