/*
 * Client-side data source for NPP accounts. Each operation turns Account objects into DTOs with an
 * AccountTranslator, calls the remote NppHelper, and translates any returned DTO back. Both
 * collaborators are created once in the constructor and reused by every call. Add, update and
 * delete wrap any failure in an NppException whose message prefers the server's error description
 * over the raw exception message.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.npp;

import com.brivilio.nms.client.data.npp.Account;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.npp.client.NppHelper;
import com.brivilio.nms.npp.dto.NppAccountDTO;
import com.brivilio.nms.npp.exception.NppException;

import java.util.ArrayList;

public class AccountsDataSrc
{
	private NppHelper accountHelper;
	private AccountTranslator accountTranslator;

	public AccountsDataSrc()
	{
		accountHelper = new NppHelper();
		accountTranslator = new AccountTranslator();
	}

	public void deleteAccounts(ArrayList accounts) throws NppException
	{
		try
		{
			ArrayList<NppAccountDTO> accountDtoList = new ArrayList<NppAccountDTO>();

			// All accounts are translated before the helper is called, so a single failed
			// translation means no delete request is sent.
			for (int i = 0; i < accounts.size(); i++)
			{
				Account account = (Account) accounts.get(i);
				NppAccountDTO accountDTO = accountTranslator.accountToDTO(account);
				accountDtoList.add(accountDTO);
			}

			accountHelper.deleteAccounts(accountDtoList);
		}
		catch (Exception e)
		{
			LogUtils.error(this.getClass(), "Error deleting account", e);
			String errorMsg = e.getMessage();
			// For server-side failures the error description replaces getMessage in the message
			// text; the original exception is only logged, not attached as a cause.
			if (e instanceof NMSServerException)
			{
				errorMsg = ((NMSServerException) e).getErrorDescription();
			}
			throw new NppException("Could not delete Account because " + errorMsg);
		}
	}

	public Account updateAccount(Account account) throws NppException
	{
		try
		{
			NppAccountDTO accountDTO = accountTranslator.accountToDTO(account);
			NppAccountDTO updatedAccountDTO = accountHelper.updateAccount(accountDTO);
			// The server's reply is translated back, so the caller receives the account built from
			// that reply rather than the object passed in.
			return accountTranslator.dtoToAccount(updatedAccountDTO);
		}
		catch (Exception e)
		{
			LogUtils.error(this.getClass(), "Error updating account", e);
			String errorMsg = e.getMessage();
			if (e instanceof NMSServerException)
			{
				errorMsg = ((NMSServerException) e).getErrorDescription();
			}
			throw new NppException("Could not update Account because " + errorMsg);
		}
	}

	public Account addAccount(Account account) throws NppException
	{
		NppAccountDTO addedDto = null;
		try
		{
			addedDto = accountTranslator.accountToDTO(account);
			addedDto = accountHelper.addAccount(addedDto);
			return accountTranslator.dtoToAccount(addedDto);
		}
		catch (Exception e)
		{
			LogUtils.error(this.getClass(), "Error adding account", e);
			String errorMsg = e.getMessage();
			if (e instanceof NMSServerException)
			{
				errorMsg = ((NMSServerException) e).getErrorDescription();
			}
			throw new NppException("Could not add Account because " + errorMsg);
		}
	}

	public ArrayList<Account> getAllAcounts() throws NppException
	{
		LogUtils.info(this.getClass(), "in getAllAcounts...");
		ArrayList<Account> accounts = new ArrayList<Account>();
		// This call sits outside any try block, so its failures propagate directly; only
		// per-account translation errors are collected below.
		ArrayList accountDTOs = (ArrayList) accountHelper.getAllAccounts();

		boolean bError = false;
		String sError = "";
		for (int i = 0; i < accountDTOs.size(); i++)
		{
			try
			{
				NppAccountDTO accountDTO = (NppAccountDTO) accountDTOs.get(i);
				Account account = accountTranslator.dtoToAccount(accountDTO);
				accounts.add(account);
			}
			catch (Exception e)
			{
				bError = true;
				// Messages are appended only while the text is under 512 characters, so it can end
				// longer: 500 characters plus a 100-character message gives 600, after which
				// nothing more is added.
				if (sError.length() < 512)
				{
					sError += e.getMessage(); // Limit the length of the collected error details
				}
			}
		}

		if (bError)
		{
			// Failed accounts are reported together in one warning dialog, and the successfully
			// translated ones are still returned.
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.ACC_006_FAILED_TO_LOAD_ACCOUNTS, sError);
		}
		return accounts;
	}
}
