package br.com.solbeno.sfc.util;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends plain-text mail through an SMTP host given per call.
 */
public class SSEmail {
    /**
     * Sends an email message.
     *
     * @param host             The host of smtp server.
     * @param subject          The Subject for the email.
     * @param from             The source of the email.
     * @param recipientArray   The recipients for the email.
     * @param textMessage      Email message.
     */
    public static void sendEmail(String host, String subject, String from, String[] recipientArray, String textMessage) 
    throws AddressException, MessagingException {
        // Get system properties
        Properties props = new Properties(System.getProperties());
        // Setup mail server
        props.put("mail.smtp.host", host);
        // Get session
        Session session = Session.getInstance(props, null);
        // Define message
        // Adds Recipients to mail
        int total = recipientArray.length;
        InternetAddress [] address = new InternetAddress[total]; 
        for (int i=0; i < total; i++){
            // All addresses are parsed before sending, so one malformed address throws
            // AddressException and nothing is sent.
            address[i] = new InternetAddress(recipientArray[i]);
        }
        InternetAddress addressFrom = new InternetAddress(from);
        // Each call gets its own session, so the host given here is the one used.
        Message message = new MimeMessage(session);
        message.setFrom(addressFrom);
        message.setRecipients(Message.RecipientType.TO, address);
        message.setSubject(subject);
        message.setContent(textMessage.toString(), "text/plain");
        // Send message
        Transport.send(message);
    }
    
    /**
     * Sends a test message and prints a failure line on any exception.
     */
    public static void main(String args[]){
        try{
            SSEmail.sendEmail("mail.example", "Teste da Classe SSEmail", "sender@mail.example",  new String[]{"recipient@mail.example", "sender@mail.example"}, "Teste de envio de email da classe SSEmail\nEsta mensagem foi enviada atraves da classe.");
        }catch(Exception e){
            System.out.println("Falha no envio de email: ");
        }
    }
}
