/*
 * Collects login, server and message parts, then send() builds a fresh javax.mail session and
 * message and returns only after Transport.send has finished. The same object is the session's
 * Authenticator, so the login given to the constructor is what the server receives. The four
 * setters must run before send(), which reads every message field.
 */
package com.elberia.custom;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A plain-text mail sent over SMTP with login, through javax.mail.
 */
public class Mail extends Authenticator {
    private final String user;
    private final String password;
    private final String host;
    private final String port;
    private String[] to;
    private String from;
    private String subject;
    private String body;

    public Mail(String user, String password, String host, String port) {
        this.user = user;
        this.password = password;
        this.host = host;
        this.port = port;
    }

    public void setTo(String[] to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void send() throws MessagingException {
        Properties properties = new Properties();
        properties.put("mail.smtp.host", host);
        properties.put("mail.smtp.port", port);
        // With auth set to true the session asks this Authenticator for credentials through
        // getPasswordAuthentication when it connects.
        properties.put("mail.smtp.auth", "true");
        MimeMessage message = new MimeMessage(Session.getInstance(properties, this));
        message.setFrom(new InternetAddress(from));
        InternetAddress[] addresses = new InternetAddress[to.length];
        for (int i = 0; i < to.length; i++) {
            // Each recipient is parsed on its own; a malformed address throws AddressException, a
            // MessagingException, before anything is sent.
            addresses[i] = new InternetAddress(to[i]);
        }
        message.setRecipients(Message.RecipientType.TO, addresses);
        message.setSubject(subject);
        message.setSentDate(new Date());
        message.setText(body);
        Transport.send(message);
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }
}
