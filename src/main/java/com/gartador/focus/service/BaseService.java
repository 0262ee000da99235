/*
 * Generic local-storage service for BaseEntity subclasses with string keys, wrapping a greenDAO
 * AbstractDao and a BaseSyncService. The methods ending in AndSync stamp the current time, set the
 * sync status that matches the change, write the row locally and then pass the entity to the sync
 * service's update. The plain methods only touch the DAO. Subclasses supply the lookup by uuid and
 * the list of entities still waiting to sync.
 */
package com.gartador.focus.service;

import com.gartador.focus.model.BaseEntity;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.syncservice.BaseSyncService;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public abstract class BaseService<T extends BaseEntity> {

    private AbstractDao<T, String> mDao;
    private BaseSyncService<T> mSyncService; //同步服务

    public BaseService(AbstractDao<T, String> dao, BaseSyncService<T> syncService) {
        mDao = dao;
        mSyncService = syncService;
    }

    public void detachAll() {
        mDao.detachAll();
    }

    /**
     * 保存数据，并同步到服务器
     * @param entity
     */
    public void saveAndSync(T entity) {
        // ADD is set whatever status the entity arrived with.
        entity.setUpdateTime(new Date());
        entity.setSyncStatus(SyncStatus.ADD);
        mDao.insert(entity); //先保存到本地
        mSyncService.update(entity);
    }

    /**
     * 保存或修改数据，并同步到服务器
     * @param entity
     */
    public void saveOrUpdateAndSync(T entity) {
        entity.setUpdateTime(new Date());
        // Only an OK entity becomes EDIT. ADD and DELETE stay as they are, so a record not yet on
        // the server is still synced as a new one.
        if (entity.getSyncStatus() == SyncStatus.OK) {
            entity.setSyncStatus(SyncStatus.EDIT);
        }
        saveOrUpdate(entity);
        mSyncService.update(entity);
    }

    /**
     * Unlike saveOrUpdateAndSync, this sets EDIT even when the entity's status was ADD.
     */
    public void updateAndSync(T entity) {
        entity.setUpdateTime(new Date());
        entity.setSyncStatus(SyncStatus.EDIT);
        update(entity);
        mSyncService.update(entity);
    }

    /**
     * A soft delete: the row is kept and updated with DELETE status so the sync service can report
     * the removal, whereas delete removes the row outright.
     */
    public void deleteAndSync(T entity) {
        entity.setSyncStatus(SyncStatus.DELETE);
        entity.setUpdateTime(new Date());
        update(entity);
        mSyncService.update(entity);
    }

    public void save(T t) {
        mDao.insert(t);
    }

    public void bulkSave(Iterable<T> items) {
        mDao.insertInTx(items);
    }

    public void update(T t) {
        mDao.update(t);
    }

    public void bulkUpdate(Iterable<T> items) {
        mDao.updateInTx(items);
    }

    public void delete(T t) {
        mDao.delete(t);
    }

    public void bulkDelete(Iterable<T> items) {
        mDao.deleteInTx(items);
    }

    /**
     * Deletes rows by primary key in a single transaction.
     */
    public void bulkDeleteById(Iterable<String> ids) {
        mDao.deleteByKeyInTx(ids);
    }

    public void deleteAll() {
        mDao.deleteAll();
    }

    public T getByKey(String key) {
        return mDao.load(key);
    }

    public void saveOrUpdate(T entity) {
        mDao.insertOrReplace(entity);
    }

    public abstract T getByUuid(String uuid);

    /**
     * 获取需要同步到服务器的实体数据
     * @return List<T> 需要同步的对象
     */
    public abstract List<T> listToSync();
}
