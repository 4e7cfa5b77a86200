package me.gall.sgp.sdk.service;

import java.util.List;

/**
 * Per-user message channels: messages are pushed with an expiry, and popMessage reads them,
 * optionally by long polling up to the given timeout.
 */
public interface PrivateChannelService {

	/**
	 * 在用户频道内加入Message
	 *
	 * @param userId 用户ID
	 * @param channelId 频道ID
	 * @param message 信息内容
	 * @param expire 过期时间
	 */
	public void pushMessage(String userId, String channelId, String message, long expire);

	/**
	 * 在用户频道内加入Message
	 *
	 * @param userId 用户ID
	 * @param key the key parameter
	 * @param message 信息内容
	 * @param expire 过期时间
	 */
	public void pushMessages(String userId, String key, List<String> message, long expire);

	/**
	 * 清空用户指定频道
	 *
	 * @param userId 用户ID
	 * @param channelId 频道ID
	 */
	public void clearChannel(String userId, String channelId);

	/**
	 * 获取用户频道
	 *
	 * @param userId 用户ID
	 * @param channelId 频道ID
	 * @return List 
	 */
	public List<String> popMessage(String userId, String channelId);



	/**
	 * 获取用户频道
	 *
	 * @param userId 用户ID
	 * @param channelId 频道ID
	 * @param longPolling 类返回判断
	 * @param longPollingTimeout 长轮询超时时间
	 * @return List 
	 */
	public List<String> popMessage(String userId, String channelId, boolean longPolling, long longPollingTimeout);
}
