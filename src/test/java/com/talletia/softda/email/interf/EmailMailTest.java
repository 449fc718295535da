/*
 * Sends point-to-point mail through a local mail server and parses stored MIME files into text,
 * HTML and attachments, with every test signed in as the same user. Setup starts the main service
 * and the mail server, writes the server's port into the app configuration, sets the current user
 * and then builds the email login info from that user. Teardown stops the server and clears the
 * user. Sending tests read the receiver's mailbox on the server, while parsing tests write a
 * message to a temporary .eml file and pass its path to the receiver code.
 */
package com.talletia.softda.email.interf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.softda.MainService;
import com.talletia.softda.email.alias.AliasHttpConstant;
import com.talletia.softda.email.alias.EmailAliasInterface;
import com.talletia.softda.email.alias.HttpConstant;
import com.talletia.softda.email.bean.EmailBody;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.util.UcsUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.mailserver.MailServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmailMailTest
{
    private MailServer server;

    @Before
    public void signIn() throws Exception
    {
        Robolectric.buildService(MainService.class).create();
        // Port 0 is passed and the port actually in use is read back from the server, so the SMTP
        // port setting points at this run's server.
        server = MailServer.start(0, "stubs/mail-server/accounts.properties");
        ConfigXmlManager.getInstance(RuntimeEnvironment.getApplication())
            .setValueByName("email_smtp_port", String.valueOf(server.port()));
        UcsUser user = new UcsUser();
        user.account = "zhang.san@mail.local";
        user.password = "zs-pass-1";
        MainService.setUcsUser(user);
        // Runs after setUcsUser so the login info can be built from this account and password;
        // some tests then change EmailConstant.ECPLIVE_SENDER directly.
        EmailConstant.initLoginInfo();
    }

    @After
    public void stop() throws Exception
    {
        // Stopping the server and clearing the user keeps mailboxes and the signed-in user from
        // reaching the next test.
        server.stop();
        MainService.setUcsUser(null);
    }

    @Test
    public void p2pMailGoesThroughTheMailServerToTheReceiver()
    {
        assertTrue(EmailInterface.sendImP2PEmail("li.si@mail.local", "Li Si", "file for you"));

        List<String> box = server.mailbox("li.si@mail.local");
        assertEquals(1, box.size());
        assertTrue(box.get(0).contains("Subject: file for you"));
        // The stored message is raw text, so the checks look for whole header lines: the subject,
        // the type header and the sender's address.
        assertTrue(box.get(0).contains("X-MAIL-TYPE: 6"));
        assertTrue(box.get(0).contains("From: zhang.san@mail.local"));
    }

    @Test
    public void aSecondSenderWithoutAuthenticationStillSends()
    {
        assertTrue(EmailInterface.sendImP2PEmail("li.si@mail.local", "Li Si", "first"));
        // Validation is switched off only after a first successful send, and the mailbox must then
        // hold both messages.
        EmailConstant.ECPLIVE_SENDER.setValidate(false);

        assertTrue(EmailInterface.sendImP2PEmail("li.si@mail.local", "Li Si", "second"));
        assertEquals(2, server.mailbox("li.si@mail.local").size());
    }

    @Test
    public void aRefusedSignInSendsNothing()
    {
        // With the wrong password the send must report false and the receiver's mailbox must stay
        // empty.
        EmailConstant.ECPLIVE_SENDER.setPassword("wrong");

        assertFalse(EmailInterface.sendImP2PEmail("li.si@mail.local", "Li Si", "file for you"));
        assertTrue(server.mailbox("li.si@mail.local").isEmpty());
    }

    @Test
    public void aStoredMailSplitsIntoTextAndSavedAttachment() throws Exception
    {
        new File(EmailConstant.EMAIL_SAVE_PATH + "zhang.san@mail.local").mkdirs();
        File eml = File.createTempFile("mail", ".eml");
        String mime = "From: li.si@mail.local\r\nTo: zhang.san@mail.local\r\nSubject: plan\r\n"
            + "MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"b1\"\r\n\r\n"
            + "--b1\r\nContent-Type: text/plain; charset=utf-8\r\n\r\nMeet at ten.\r\n"
            + "--b1\r\nContent-Type: application/pdf\r\nContent-Disposition: attachment; filename=\"plan.pdf\"\r\n"
            + "Content-Transfer-Encoding: base64\r\n\r\nJVBERi0xLjQ=\r\n--b1--\r\n";
        try (FileOutputStream out = new FileOutputStream(eml))
        {
            out.write(mime.getBytes(StandardCharsets.UTF_8));
        }

        // The expected text has no trailing CRLF, so the line break before the closing boundary is
        // not part of the returned body.
        assertEquals("Meet at ten.", EmailInterface.getEmailImMessageBody("t1", eml.getPath()));

        EmailBody body = EmailReceiver.getEmailBodyFromFile("t1", eml.getPath());
        assertEquals(1, body.getEmailAttachList().size());
        assertEquals("plan.pdf", body.getEmailAttachList().get(0).getAttachName());
        // The saved file must hold the base64-decoded bytes of the part, which read as ASCII give
        // %PDF-1.4.
        assertEquals("%PDF-1.4", new String(java.nio.file.Files.readAllBytes(
            new File(body.getEmailAttachList().get(0).getAttachPath()).toPath()), StandardCharsets.US_ASCII));
    }

    @Test
    public void aPlainTextPartWithMoreParametersAfterTheCharsetIsRead() throws Exception
    {
        // The charset parameter is followed by format=flowed, so the charset has to be read up to
        // its own semicolon rather than to the end of the header.
        File eml = storeMail("Content-Type: text/plain; charset=utf-8; format=flowed\r\n\r\nMeet at ten.\r\n");

        assertEquals("Meet at ten.", EmailInterface.getEmailImMessageBody("t2", eml.getPath()));
    }

    @Test
    public void anAlternativeWithARelatedHtmlPartKeepsTheHtml() throws Exception
    {
        File eml = storeMail("Content-Type: multipart/alternative; boundary=\"a1\"\r\n\r\n"
            + "--a1\r\nContent-Type: text/plain; charset=utf-8\r\n\r\nplain words\r\n"
            + "--a1\r\nContent-Type: multipart/related; boundary=\"r1\"\r\n\r\n"
            + "--r1\r\nContent-Type: text/html; charset=utf-8\r\n\r\n<p>rich words</p>\r\n"
            + "--r1--\r\n--a1--\r\n");

        EmailBody body = EmailReceiver.getEmailBodyFromFile("t3", eml.getPath());
        // Exactly one body part is expected and it is the HTML one nested in multipart/related, so
        // the plain alternative is not kept.
        assertEquals(1, body.getEmailBodyMime().size());
        assertEquals("html", body.getEmailBodyMime().get(0).getType());
    }

    @Test
    public void aPasswordChangeTheAliasServerNeverAnsweredIsNoSuccess()
    {
        // Nothing is expected to answer on port 1 of the loopback address, so the update must come
        // back as something other than UPDATE_SUCCESS.
        HttpConstant.mainUrl = "http://127.0.0.1:1/mail";

        assertNotEquals(AliasHttpConstant.UPDATE_SUCCESS, EmailAliasInterface.updatePassword("zs-pass-1", "zs-pass-2"));
    }

    @Test
    public void theFoldersOfAnUnknownProtocolAreNoList()
    {
        // An unknown protocol name yields null rather than an empty folder list.
        assertNull(EmailGetFolder.getFolder(EmailConstant.ECPLIVE_RECEIVER, "nosuch"));
    }

    /**
     * Writes the fixed From, To, Subject and MIME-Version headers, then the caller's part, which
     * must bring its own Content-Type header and body.
     */
    private static File storeMail(String contentPart) throws Exception
    {
        new File(EmailConstant.EMAIL_SAVE_PATH + "zhang.san@mail.local").mkdirs();
        File eml = File.createTempFile("mail", ".eml");
        String mime = "From: li.si@mail.local\r\nTo: zhang.san@mail.local\r\nSubject: plan\r\n"
            + "MIME-Version: 1.0\r\n" + contentPart;
        try (FileOutputStream out = new FileOutputStream(eml))
        {
            out.write(mime.getBytes(StandardCharsets.UTF_8));
        }
        return eml;
    }
}
