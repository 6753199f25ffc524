/*
 * Builds a MIME email in the constructor and sends it on demand through an SMTP server looked up
 * from the work server configuration. The constructor first calls initMessage, which resolves the
 * host, port, sender and credentials and builds the mail Session. It then calls createMessage,
 * which needs that session and sender to assemble an HTML body plus file attachments. Any failure
 * in either step is logged and leaves the message null, so send only logs a warning and does not
 * throw.
 */
package com.brivilio.nms.common.enterprise.mail;

import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.lang3.StringUtils;

/**
 send mail through the configured SMTP server
 */
public class MailSender {

    /**
     * Defaults for the JavaMail read and connect timeouts, in milliseconds. initMessage overwrites
     * both from the scheduled_reports configuration before they reach the session properties.
     */
    private int sendMailTimeout = 30000;
    private int sendMailConnectionTimeout = 10000;


    /**
     * Built by initMessage and required by createMessage.
     */
    private Session m_session = null;
    /**
     * Stays null whenever building the message failed, and send checks this before sending.
     */
    private MimeMessage m_msg = null;
    private String m_from = null;
    private String[] m_to;
    /**
     * Must hold file path Strings, because any other element type makes the cast in createMessage
     * throw, which fails construction.
     */
    private Collection m_attachments;
    private String m_text;
    private String m_subject;
    /**
     * An empty or absent user makes initMessage build an unauthenticated session.
     */
    private String m_usr;
    private String m_pass;
    private String smtpPort;

    /**
     * Creates a new instance of MailSender
     */
    public MailSender(String[] to, String message, Collection attachments, String subject) {
        m_to = to;
        m_text = message;
        m_attachments = attachments;
        m_subject = subject;

        // A null recipient array or a null attachment collection throws inside createMessage and
        // ends here as a null message, not as a constructor exception.
        try {
            initMessage();
            createMessage();
        } catch (Exception e) {
            LogUtils.error(getClass(), "Generating Mail Message Failed: " + e.getMessage(), e);
            m_msg = null;
        }
    }

    public void send() {
        if (m_msg == null) {
            LogUtils.warn(MailSender.class, "Unable to send mail: message was not created");
            return;
        }
        try {
            // Connects using the session held by the message, including its authenticator when one
            // was set.
            Transport.send(m_msg);
        } catch (MessagingException e) {
            LogUtils.warn(MailSender.class, "Unable to send mail: " + e.getMessage(), e);
        }
    }

    private void createMessage() throws Exception {
        LogUtils.debug(getClass(), "Creating mail message");
        m_msg = new MimeMessage(m_session);

        // m_from must already hold the sender_email parameter that initMessage read.
        m_msg.setFrom(new InternetAddress(m_from));

        // One address per recipient string; an invalid address throws and aborts the whole
        // message, whereas a bad attachment is only skipped.
        InternetAddress[] address = new InternetAddress[m_to.length];
        for (int i = 0; i < m_to.length; i++) {
            address[i] = new InternetAddress(m_to[i]);
            LogUtils.debug(getClass(), "Recipients: " + address[i].getAddress());
        }

        m_msg.setRecipients(Message.RecipientType.TO, address);
        m_msg.setSubject(m_subject);
        m_msg.setSentDate(new Date());

        // The HTML body is always the first part, and attachments follow in iteration order.
        MimeMultipart multipart = new MimeMultipart("related");

        // message body
        MimeBodyPart testMessage = new MimeBodyPart();
        testMessage.setContent(m_text, "text/html");
        multipart.addBodyPart(testMessage);

        // attachments
        Iterator iter = m_attachments.iterator();
        while (iter.hasNext()) {
            String fileName = (String) iter.next();
            File file = new File(fileName);
            // Missing or unreadable files are skipped silently, so the mail still goes out with
            // fewer parts; an empty collection gives a body-only message.
            if (!file.exists() || !file.canRead()) {
                continue;
            }
            MimeBodyPart part = new MimeBodyPart();
            DataSource source = new FileDataSource(file);
            part.setDataHandler(new DataHandler(source));
            part.setFileName(file.getName());

            // add the attachment to the multipart
            multipart.addBodyPart(part);
            LogUtils.debug(getClass(), "attachment: " + fileName);
        }

        // put all message parts in the message
        m_msg.setContent(multipart);
    }

    private void initMessage() throws Exception {
        String host = null;

        WorkServerHelper helper = new WorkServerHelper();
        try {
            WorkServerDTO dto = helper.getServerForDeviceByTypeAndSeqOrder(new Integer(7), null, new Integer(1));
            // The configured server's net address becomes the SMTP host.
            host = dto.getNetAddr();

            Collection params = dto.getWorkServerParams();
            Iterator iter = params.iterator();
            // Parameters are matched by exact name, so when a name repeats the last value wins,
            // and unknown names are ignored.
            while (iter.hasNext()) {
                WorkServerParamDTO param = (WorkServerParamDTO) iter.next();
                if (param.getName().equals("user")) {
                    m_usr = param.getValue();
                }
                if (param.getName().equals("password")) {
					m_pass = com.brivilio.nms.infra.security.SecurityManager.getInstance().decrypt(param.getValue());
                }
                if (param.getName().equals("sender_email")) {
                    m_from = param.getValue();
                }
                if (param.getName().equals("port")) {
                    smtpPort = param.getValue();
                }
            }
        } catch (ConfigurationException e) {
            LogUtils.error(MailSender.class, "Unable to resolve SMTP server: " + e.getMessage(), e);

            throw new Exception("initMessage Failed: " + e.getMessage());
        }

        LogUtils.debug(getClass(), "Init mail message");

        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        // Authentication is on by default and is removed below when no user is configured.
        props.put("mail.smtp.auth", "true");
        sendMailTimeout = ConfigManager.getIntProperty("mailSenderTimeout", "scheduled_reports");
        sendMailConnectionTimeout = ConfigManager.getIntProperty("mailSenderConnectionTimeout", "scheduled_reports");

        props.put("mail.smtp.connectiontimeout", sendMailConnectionTimeout);
        props.put("mail.smtp.timeout", sendMailTimeout);
        // Without a port parameter, JavaMail uses its default SMTP port.
        if (smtpPort != null) {
            props.put("mail.smtp.port", smtpPort);
        }

        // Reads the fields at call time, so it returns the user and password stored above.
        Authenticator auth = new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(m_usr, m_pass);
            }
        };

        // isEmpty treats null and "" alike, so both choose the unauthenticated branch.
        if (!StringUtils.isEmpty(m_usr)) {
            LogUtils.info(getClass(), "Sending mail with authentication");
            m_session = Session.getInstance(props, auth);
        } else {
            LogUtils.info(getClass(), "Sending mail without authentication");
            props.remove("mail.smtp.auth");
            m_session = Session.getInstance(props);
        }
    }
}
