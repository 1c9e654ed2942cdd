/*
 * Process-wide group store backed by GroupChatGroupStore and reached through getInstance. Reads
 * and writes are serialized on the instance lock. Only putGroup notifies listeners, and it calls
 * them on the writer's thread while that lock is still held.
 */
package com.calrevex.one.messages.groupchat;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import com.voipswitch.util.Logger;

public class GroupRepositoryImpl implements GroupRepository {	
	
	private static GroupRepositoryImpl instance;
	private GroupChatGroupStore cache = new GroupChatGroupStore();
	/**
	 * A copy-on-write set, so a listener can add or remove itself during a notification without
	 * disturbing the loop; a duplicate registration is ignored.
	 */
	private Set listeners = new CopyOnWriteArraySet();
	
	protected GroupRepositoryImpl() {
	}
	
	public static GroupRepository getInstance() {
		synchronized (GroupRepositoryImpl.class) {
			if (instance == null) {
				instance = new GroupRepositoryImpl();
			}
		}
		return instance;
	}
	
	@Override
	public void addListener(GroupChangeListener listener) {
		listeners.add(listener);
	}
	
	@Override
	public void removeListener(GroupChangeListener listener) {
		listeners.remove(listener);
	}
	
	@Override
	public synchronized void putGroup(long id, GroupChatInfo info) {
		cache.saveGroup(id, info);
		notifyGroupChanged(id);
	}
	
	@Override
	public synchronized void putGroupInfo(long groupId, GroupChatStatus status) {
		// Unlike putGroup, a status update notifies no listener.
		cache.updateStatus(groupId, status);	
	}
	
	@Override
	public synchronized GroupChatInfo getGroup(long id) {
		// The store looks groups up by the id's decimal string; for example, 42 becomes "42".
		return cache.findGroup(String.valueOf(id));
	}
	
	@Override
	public synchronized GroupChatStatus getGroupInfo(long groupId) {
		return cache.getStatus(groupId);
	}
	
	@Override
	public synchronized List getMembers(long id) {
		return cache.getMembers(id);
	}
	
	@Override
	public synchronized void removeGroup(long groupId) {
		cache.deleteGroup(groupId);
	}

	private void notifyGroupChanged(long groupId) {
		Logger.info("GroupEntityRepository: onChange group " + groupId);
		for (GroupChangeListener listener : (Set<GroupChangeListener>) listeners) {
			listener.onGroupChanged(groupId);
			
		}
	}
	
}
