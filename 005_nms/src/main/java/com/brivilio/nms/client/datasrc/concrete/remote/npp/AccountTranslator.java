/*
 * Converts NPP accounts in both directions between the client Account model and the NppAccountDTO
 * exchanged with the remote server. Each direction copies the scalar fields and maps the enabled
 * flag and each user's read/write flag to the numeric codes 1 and 2. Pipes go through a fresh
 * PipeTranslator, and host entities pass through unchanged. Any DataSrcException raised during
 * translation is logged and rethrown as an NppException, so callers see only the NPP exception
 * type.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.npp;

import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.npp.Account;
import com.brivilio.nms.client.data.npp.AccountPipe;
import com.brivilio.nms.client.data.npp.AccountUser;
import com.brivilio.nms.client.data.policy.ChangeType;
import com.brivilio.nms.client.data.topology.Pipe;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes.PipeTranslator;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.npp.dto.NppAccountDTO;
import com.brivilio.nms.npp.dto.NppUserDTO;
import com.brivilio.nms.npp.exception.NppException;
import com.brivilio.nms.policy.dto.TubeDTO;

import java.util.ArrayList;

public class AccountTranslator
{
	// Code for converting a java object from client to a DTO - to pass into
	// remote server
	public NppAccountDTO accountToDTO(Account account) throws NppException
	{
		try
		{
			PipeTranslator pipeTranslator = new PipeTranslator();

			// Convert accounts
			NppAccountDTO accountDTO = new NppAccountDTO();
			// The DTO id is set only when the account already has a CMS object id; otherwise it
			// keeps the DTO's default.
			if (account.getCmsObjId() != null)
			{
				accountDTO.setId(account.getCmsObjId().getId());
			}
			accountDTO.setName(account.getName());
			accountDTO.setDescription(account.getDescription());

			// Enabled accounts get admin code 1 and disabled ones 2; dtoToAccount reads 2 back as
			// disabled and any other value as enabled.
			if (account.isEnabled())
			{
				accountDTO.setAdmin(1);
			}
			else
			{
				accountDTO.setAdmin(2);
			}
			accountDTO.setEmail(account.getEmail());
			accountDTO.setMaxRules(account.getMaxVcs());
			accountDTO.setChangeStatus(account.getChangeStatus());


			ArrayList<AccountUser> users = account.getUsers();
			// A null user list stays null in the DTO rather than becoming an empty array, and
			// dtoToAccount keeps that distinction on the way back.
			if (users != null)
			{
				NppUserDTO[] accountUserDTOs = new NppUserDTO[users.size()];

				for (int i = 0; i < users.size(); i++)
				{
					accountUserDTOs[i] = new NppUserDTO();
					AccountUser user = users.get(i);

					accountUserDTOs[i].setId(user.getId());
					accountUserDTOs[i].setAccountId(user.getAccountId());
					accountUserDTOs[i].setName(user.getName());
					accountUserDTOs[i].setPassword(user.getPassword());

					if (user.isReadWrite())
					{
						accountUserDTOs[i].setRole(new Integer(1)); //HARDCODED READ/WRITE OPTION in NPP-UserDTO
					}
					else
					{
						accountUserDTOs[i].setRole(new Integer(2)); //HARDCODED READ ONLY OPTION in NPP-UserDTO
					}

					accountUserDTOs[i].setDescription(user.getDescription());
					accountUserDTOs[i].setEmail(user.getEmail());
					accountUserDTOs[i].setFirstName(user.getFirstName());
					accountUserDTOs[i].setLastName(user.getLastName());
					accountUserDTOs[i].setChangeStatus(user.getChangeStatus());
				}
				accountDTO.setUsers(accountUserDTOs); //This sets
				// accountDto.users
			}
			else
			{
				accountDTO.setUsers(null);
			}

			ArrayList<AccountPipe> pipes = account.getPipes();
			if (pipes != null)
			{
				TubeDTO[] accountPipeDTOs = new TubeDTO[pipes.size()];
				for (int i = 0; i < pipes.size(); i++)
				{
					AccountPipe accountPipe = pipes.get(i);
					Pipe tubePipe = accountPipe.getPipe();
					// Each pipe carries its own change status, which tube2Dto takes alongside the
					// pipe itself.
					ChangeType changeType = accountPipe.getPipeChangeStatus();
					TubeDTO tubeDTO = pipeTranslator.tube2Dto(tubePipe, changeType);
					accountPipeDTOs[i] = tubeDTO;
				}
				accountDTO.setTubes(accountPipeDTOs); //Set accountDto.tubes

			}
			else
			{
				accountDTO.setTubes(null);
			}

			//No need to translate hosts, the getHosts returns a HostEntity array as the DTO expects.
			accountDTO.setHosts(account.getHosts());
			accountDTO.setLastChange(account.getLastChange());
			return accountDTO;
		}
		catch (DataSrcException e)
		{
			LogUtils.error(this.getClass(), "Error translating account", e);
			throw new NppException("Couldnt translate account object", e);
		}
	}

	/**
	 * Code for converting a DTO to a java object
	 * @param accountDTO the DTO to convert
	 * @return the converted account
	 * @throws NppException if the account could not be translated
	 */
	public Account dtoToAccount(NppAccountDTO accountDTO) throws NppException
	{
		try
		{
			PipeTranslator pipeTranslator = new PipeTranslator();

			NppUserDTO[] accountUserDTOs = accountDTO.getUsers();
			ArrayList<AccountUser> accountUsers = new ArrayList<AccountUser>();
			// A null user array yields a null list, so the Account gets no users list at all
			// instead of an empty one.
			if (accountUserDTOs == null)
			{
				accountUsers = null;
			}
			else
			{
				for (int i = 0; i < accountUserDTOs.length; i++)
				{
					NppUserDTO accountUserDTO = accountUserDTOs[i];
					boolean bReadWrite = true;
					// Role 2 means read-only, and any other role code, such as 1, becomes
					// read-write; a null role throws NullPointerException on unboxing.
					if (accountUserDTO.getRole().intValue() == 2)
					{
						bReadWrite = false;
					}

					AccountUser accountUser = new AccountUser(accountUserDTO.getId(), accountUserDTO.getAccountId(), accountUserDTO.getName(), accountUserDTO
						.getPassword(), bReadWrite, accountUserDTO.getLastName(), accountUserDTO.getFirstName(), accountUserDTO.getEmail(), accountUserDTO
						.getDescription(), accountUserDTO.getChangeStatus());
					accountUsers.add(accountUser);
				}
			}

			TubeDTO[] accountTubeDTOs = accountDTO.getTubes();
			ArrayList<AccountPipe> accountPipes = new ArrayList<AccountPipe>();
			if (accountTubeDTOs == null)
			{
				accountPipes = null;
			}
			else
			{
				for (int i = 0; i < accountTubeDTOs.length; i++)
				{
					TubeDTO accountTubeDTO = accountTubeDTOs[i];
					Pipe pipe = (Pipe) pipeTranslator.dto2TubeWithoutFilter(accountTubeDTO);
					// Pipes read from the server are marked UNCHANGED and tied to this DTO's
					// account id.
					AccountPipe accountPipe = new AccountPipe(accountDTO.getId(), pipe, ChangeType.UNCHANGED);
					accountPipes.add(accountPipe);
				}
			}

			boolean bAcctEnabled = true;
			if (accountDTO.getAdmin().intValue() == 2)
			{
				bAcctEnabled = false;
			}

			HostEntity[] accountHosts = accountDTO.getHosts();

			// getMaxRules and getId are unboxed here, so a DTO lacking either value throws
			// NullPointerException, which this method does not catch.
			Account account = new Account(accountDTO.getName(), accountDTO.getDescription(), bAcctEnabled, accountDTO.getEmail(), accountUsers, accountDTO
				.getMaxRules().intValue(), accountPipes, accountHosts, CmsObjType.ACCOUNT, accountDTO.getId().intValue(), accountDTO.getChangeStatus(), accountDTO.getLastChange());

			return account;
		}
		catch (DataSrcException e)
		{
			LogUtils.error(this.getClass(), "Error translating account", e);
			throw new NppException("Couldnt translate account object", e);
		}
	}
}
