/*
 * GreenDAO property converter that stores a SyncStatus as its integer id and reads it back through
 * SyncStatus.fromId.
 */
package com.gartador.focus.model;

import org.greenrobot.greendao.converter.PropertyConverter;

public class SyncStatusConverter implements PropertyConverter<SyncStatus, Integer> {

    @Override
    public SyncStatus convertToEntityProperty(Integer databaseValue) {
        return SyncStatus.fromId(databaseValue);
    }

    @Override
    public Integer convertToDatabaseValue(SyncStatus entityProperty) {
        return entityProperty.getId();
    }
}
