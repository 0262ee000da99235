/*
 * Gives one unit of work access to all nine DAOs over a shared database. The constructor takes the
 * master's config map and, for each entry, clones it, attaches an identity scope of the requested
 * type and builds the DAO with that clone and this session. It then registers each DAO under its
 * entity class. Because the configs are cloned, each session has its own entity caches, which
 * clear empties in one call.
 */
package com.gartador.focus.dao;

import com.gartador.focus.model.AlarmNotification;
import com.gartador.focus.model.goal.Goal;
import com.gartador.focus.model.goal.Plan;
import com.gartador.focus.model.goal.WorkDiary;
import com.gartador.focus.model.note.Note;
import com.gartador.focus.model.note.NoteTag;
import com.gartador.focus.model.note.NoteTagRelation;
import com.gartador.focus.model.note.NoteTemplate;
import com.gartador.focus.model.note.Notebook;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Private clones of the master's configs; the identity scope lives in these, so it belongs to
     * this session alone.
     */
    private final DaoConfig alarmNotificationDaoConfig;
    private final DaoConfig goalDaoConfig;
    private final DaoConfig planDaoConfig;
    private final DaoConfig workDiaryDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig noteTagDaoConfig;
    private final DaoConfig noteTagRelationDaoConfig;
    private final DaoConfig noteTemplateDaoConfig;
    private final DaoConfig notebookDaoConfig;

    private final AlarmNotificationDao alarmNotificationDao;
    private final GoalDao goalDao;
    private final PlanDao planDao;
    private final WorkDiaryDao workDiaryDao;
    private final NoteDao noteDao;
    private final NoteTagDao noteTagDao;
    private final NoteTagRelationDao noteTagRelationDao;
    private final NoteTemplateDao noteTemplateDao;
    private final NotebookDao notebookDao;

    /**
     * daoConfigMap must contain all nine DAO classes; a missing entry makes get return null and
     * the following clone call throw NullPointerException. DaoMaster's constructor registers all
     * nine.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope leaves the master's config untouched, so sessions
        // created later start with empty caches instead of sharing this one's.
        alarmNotificationDaoConfig = daoConfigMap.get(AlarmNotificationDao.class).clone();
        alarmNotificationDaoConfig.initIdentityScope(type);

        goalDaoConfig = daoConfigMap.get(GoalDao.class).clone();
        goalDaoConfig.initIdentityScope(type);

        planDaoConfig = daoConfigMap.get(PlanDao.class).clone();
        planDaoConfig.initIdentityScope(type);

        workDiaryDaoConfig = daoConfigMap.get(WorkDiaryDao.class).clone();
        workDiaryDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        noteTagDaoConfig = daoConfigMap.get(NoteTagDao.class).clone();
        noteTagDaoConfig.initIdentityScope(type);

        noteTagRelationDaoConfig = daoConfigMap.get(NoteTagRelationDao.class).clone();
        noteTagRelationDaoConfig.initIdentityScope(type);

        noteTemplateDaoConfig = daoConfigMap.get(NoteTemplateDao.class).clone();
        noteTemplateDaoConfig.initIdentityScope(type);

        notebookDaoConfig = daoConfigMap.get(NotebookDao.class).clone();
        notebookDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, and each receives this
        // session so it can reach it.
        alarmNotificationDao = new AlarmNotificationDao(alarmNotificationDaoConfig, this);
        goalDao = new GoalDao(goalDaoConfig, this);
        planDao = new PlanDao(planDaoConfig, this);
        workDiaryDao = new WorkDiaryDao(workDiaryDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        noteTagDao = new NoteTagDao(noteTagDaoConfig, this);
        noteTagRelationDao = new NoteTagRelationDao(noteTagRelationDaoConfig, this);
        noteTemplateDao = new NoteTemplateDao(noteTemplateDaoConfig, this);
        notebookDao = new NotebookDao(notebookDaoConfig, this);

        // Maps each entity class to its DAO so that generic session calls taking an entity, such
        // as insert or delete, find the right DAO from the entity's class.
        registerDao(AlarmNotification.class, alarmNotificationDao);
        registerDao(Goal.class, goalDao);
        registerDao(Plan.class, planDao);
        registerDao(WorkDiary.class, workDiaryDao);
        registerDao(Note.class, noteDao);
        registerDao(NoteTag.class, noteTagDao);
        registerDao(NoteTagRelation.class, noteTagRelationDao);
        registerDao(NoteTemplate.class, noteTemplateDao);
        registerDao(Notebook.class, notebookDao);
    }
    
    /**
     * Empties every identity cache; afterwards, loads read from the database and return new
     * objects rather than ones the session handed out earlier.
     */
    public void clear() {
        alarmNotificationDaoConfig.clearIdentityScope();
        goalDaoConfig.clearIdentityScope();
        planDaoConfig.clearIdentityScope();
        workDiaryDaoConfig.clearIdentityScope();
        noteDaoConfig.clearIdentityScope();
        noteTagDaoConfig.clearIdentityScope();
        noteTagRelationDaoConfig.clearIdentityScope();
        noteTemplateDaoConfig.clearIdentityScope();
        notebookDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor; each getter returns the same instance for the life
     * of the session.
     */
    public AlarmNotificationDao getAlarmNotificationDao() {
        return alarmNotificationDao;
    }

    public GoalDao getGoalDao() {
        return goalDao;
    }

    public PlanDao getPlanDao() {
        return planDao;
    }

    public WorkDiaryDao getWorkDiaryDao() {
        return workDiaryDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public NoteTagDao getNoteTagDao() {
        return noteTagDao;
    }

    public NoteTagRelationDao getNoteTagRelationDao() {
        return noteTagRelationDao;
    }

    public NoteTemplateDao getNoteTemplateDao() {
        return noteTemplateDao;
    }

    public NotebookDao getNotebookDao() {
        return notebookDao;
    }
}
