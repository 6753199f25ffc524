package com.brivilio.nms.common.enterprise.audit;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

/**
 * An unknown name in an excluded-mnemonics list is skipped; the known names are still read.
 */
public class TransactionMnemonicConverterTest {

	@Test
	public void unknownNameIsSkipped() {
		// "NoSuchMnemonic" names no mnemonic. The result holds only Login, and no exception is
		// thrown.
		assertEquals(Collections.singleton(TransactionMnemonic.Login),
				new TransactionMnemonicConverter().fromString("Login,NoSuchMnemonic"));
	}
}
