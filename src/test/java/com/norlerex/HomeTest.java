package com.norlerex;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        File config = folder.newFile("remote-config.json");
        Files.write(config.toPath(), "{\"quote_title\":\"Title\",\"quote_description\":\"Words\",\"home_image\":\"\"}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.data", config.getPath());
        System.setProperty("api.url", "http://localhost:1");
    }

    @Test
    public void startShowsQuote() {
        MainActivity home = Host.launch();
        assertEquals("Title", home.mQuoteTitle.getText().toString());
    }
}
