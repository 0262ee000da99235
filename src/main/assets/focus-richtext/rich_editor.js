/* The note editor page. RichTextEditor (Android) calls RE.* through evaluateJavascript and hears
   back through the FocusInterface bridge. Html from Android arrives URL-encoded (URLEncoder). */
var RE = {};
RE.editor = document.getElementById('editor');
RE.title = document.getElementById('title');

RE.decode = function (s) { return decodeURIComponent(s.replace(/\+/g, ' ')); };
RE.changed = function () { FocusInterface.onValueChanged(RE.editor.innerHTML); };
// Commands act at the caret; when it is not in the note (after a dialog, say) they act at its end.
RE.exec = function (cmd, value) {
    var node = window.getSelection().anchorNode;
    if (!node || !RE.editor.contains(node)) RE.focusEnd();
    document.execCommand(cmd, false, value || null);
    RE.changed();
};

RE.setValue = function (s) { RE.editor.innerHTML = RE.decode(s); };
RE.setTitle = function (s) { RE.title.value = s; };
RE.setNotebookName = function (s) { document.getElementById('notebook').textContent = s; };
RE.setTagCount = function (s) { document.getElementById('tag-count').textContent = s; };
RE.setRemindingTime = function (s) { document.getElementById('reminder').textContent = s; };
RE.setPadding = function (l, t, r, b) { document.body.style.padding = t + ' ' + r + ' ' + b + ' ' + l; };
RE.setPlaceholder = function (s) { RE.editor.setAttribute('placeholder', s); };
RE.setEditable = function (b) { RE.editor.contentEditable = b; RE.title.readOnly = !b; };
RE.setVerticalAlign = function (s) { RE.editor.style.verticalAlign = s; };
RE.setTextAlign = function (s) { RE.editor.style.textAlign = s; };

RE.undo = function () { RE.exec('undo'); };
RE.redo = function () { RE.exec('redo'); };
RE.setBold = function () { RE.exec('bold'); };
RE.setItalic = function () { RE.exec('italic'); };
RE.setSubscript = function () { RE.exec('subscript'); };
RE.setSuperscript = function () { RE.exec('superscript'); };
RE.setStrikethrouth = function () { RE.exec('strikeThrough'); };
RE.setUnderline = function () { RE.exec('underline'); };
RE.setTextColor = function (c) { RE.exec('foreColor', c); };
RE.setMark = function () { RE.exec('hiliteColor', '#FFF176'); };
RE.setFontSize = function (n) { RE.exec('fontSize', n); };
RE.removeFormat = function () { RE.exec('removeFormat'); };
RE.setHeading = function (n) { RE.exec('formatBlock', '<h' + n + '>'); };
RE.setIndent = function () { RE.exec('indent'); };
RE.setOutdent = function () { RE.exec('outdent'); };
RE.setJustifyLeft = function () { RE.exec('justifyLeft'); };
RE.setJustifyCenter = function () { RE.exec('justifyCenter'); };
RE.setJustifyRight = function () { RE.exec('justifyRight'); };
RE.setBlockquote = function () { RE.exec('formatBlock', '<blockquote>'); };
RE.setBullets = function () { RE.exec('insertUnorderedList'); };
RE.setNumbers = function () { RE.exec('insertOrderedList'); };
RE.insertHorizontalRule = function () { RE.exec('insertHorizontalRule'); };
RE.setToDoList = function () { RE.exec('insertHTML', '<div><input type="checkbox">&nbsp;</div>'); };
RE.insertPicutre = function (url, alt) {
    var img = document.createElement('img');
    img.src = url;
    img.alt = alt;
    RE.exec('insertHTML', img.outerHTML + '<br>');
};
RE.insertTemplate = function (s) { RE.exec('insertHTML', RE.decode(s)); };
RE.paste = function (s) { RE.exec('insertHTML', RE.decode(s)); };

RE.focus = function () { RE.editor.focus(); };
RE.focusAt = function (toStart) {
    var range = document.createRange();
    range.selectNodeContents(RE.editor);
    range.collapse(toStart);
    var selection = window.getSelection();
    selection.removeAllRanges();
    selection.addRange(range);
    RE.editor.focus();
};
RE.focusStart = function () { RE.focusAt(true); };
RE.focusEnd = function () { RE.focusAt(false); };
RE.blurFocus = function () { RE.editor.blur(); };

RE.editor.addEventListener('input', RE.changed);
RE.editor.addEventListener('focus', function () { FocusInterface.onEditorFocus(); });
RE.editor.addEventListener('blur', function () { FocusInterface.onEditorBlur(); });
RE.title.addEventListener('input', function () { FocusInterface.onTitleChanged(RE.title.value); });
// A ticked box keeps its state in the html, so it is saved with the note.
RE.editor.addEventListener('change', function (e) {
    if (e.target.type !== 'checkbox') return;
    if (e.target.checked) e.target.setAttribute('checked', 'checked'); else e.target.removeAttribute('checked');
    RE.changed();
    FocusInterface.onCheck();
});
