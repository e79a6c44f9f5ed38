/*
 * Lets an ActionInfo sit in the share list; choosing it calls the action's perform.
 */
package unnamed;

class CustomEntry extends ActionItem {

  final ShareAppAdapter owner;
  final ActionInfo action;

  CustomEntry(ShareAppAdapter owner, ActionInfo action){
    this.owner=owner;
    this.action=action;
  }
  @Override
  public void perform() {
    action.perform();
  }

}
